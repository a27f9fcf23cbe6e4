/*
 * Holds snake_case key strings that can serve as keys in the props map of KTAnalytics.logEvent or
 * as the key of setUserProperty. Nothing here checks that callers use them.
 */
package com.elmetia.open;

public class KTAnalyticsPropertyNames {

	public static final String kKTAnalyticsParameterVirtualCurrencyName = "virtual_currency_name";

	public static final String kKTAnalyticsPropertyCharacter = "character";

	public static final String kKTAnalyticsPropertyLevel = "level";

	public static final String kKTAnalyticsPropertyProductID = "product_id";

	public static final String kKTAnalyticsPropertyPaymentChannel = "payment_channel";

	public static final String kKTAnalyticsPropertyProductAmount = "product_amount";
	
	public static final String kKTAnalyticsPropertyProductPrice = "product_price";

	public static final String kKTAnalyticsPropertyCurrency = "currency";

	public static final String kKTAnalyticsPropertyValue = "value";
	
	public static final String kKTAnalyticsPropertyOrderId = "order_id";

	/**
	 * Same text as the score event name in KTAnalyticsEventNames, so one string serves as both a
	 * property key and an event name.
	 */
	public static final String kKTAnalyticsPropertyScore = "score";
}
