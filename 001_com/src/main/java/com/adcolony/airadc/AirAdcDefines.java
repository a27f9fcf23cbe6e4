/*
 * Holds shared constants for the extension: string keys, plus integer positions and counts for
 * function argument arrays. Each *_INDEX names a slot in a function's arguments and each
 * *_ARGS_LENGTH gives the expected count; requestInterstitial sets only a minimum of one, so its
 * ad-options slot at index 1 lies past that minimum. Several keys share a value, such as the three
 * zoneId keys, the three userOptions keys, and eventName for both KEY_EVENT_NAME and
 * PIE_EVENT_NAME, so changing one constant does not change the others. sendPIEEvent has indexes
 * but no length constant.
 */
package com.adcolony.airadc;

/* package */ class AirAdcDefines {
    /* package */ static final String UNDEFINED_FRE_OBJ = "undefined";

    /* package */ static final String KEY_EVENT_LOG = "adColonyLogEvent";
    /* package */ static final String KEY_EVENT_NAME = "eventName";
    /* package */ static final String KEY_EVENT_ADCOLONY = "AdColony";
    /* package */ static final String KEY_EVENT_EXTRAS = "extras";

    /* package */ static final String KEY_ZONE = "zone";
    /* package */ static final String KEY_ZONE_ID ="zoneId";
    /* package */ static final String KEY_ZONE_TYPE = "zoneType";
    /* package */ static final String KEY_ZONE_VIEWS_PER_REWARD = "viewsPerReward";
    /* package */ static final String KEY_ZONE_VIEWS_UNTIL_REWARD = "viewsUntilReward";
    /* package */ static final String KEY_ZONE_VALID = "valid";
    /* package */ static final String KEY_ZONE_REWARDED = "rewarded";
    /* package */ static final String KEY_ZONE_REWARD_NAME = "rewardName";
    /* package */ static final String KEY_ZONE_REWARD_AMOUNT = "rewardAmount";

    /* package */ static final String KEY_REWARD = "reward";
    /* package */ static final String KEY_REWARD_NAME = "name";
    /* package */ static final String KEY_REWARD_AMOUNT = "amount";
    /* package */ static final String KEY_REWARD_SUCCESS = "success";
    /* package */ static final String KEY_REWARD_ZONE_ID = "zoneId";

    /* package */ static final String KEY_INTERSTITIAL = "interstitial";
    /* package */ static final String KEY_INTERSTITIAL_ZONE_ID = "zoneId";
    /* package */ static final String KEY_INTERSTITIAL_EXPIRED = "expired";
    
    /**
     * Lacks the package marker the others carry but has the same default package access; its
     * value, logMessage, matches no other constant.
     */
    static final String KEY_LOG_MSG = "logMessage";

    /* package */ static final int CONFIGURE_FN_APP_OPTIONS_INDEX = 0;
    /* package */ static final int CONFIGURE_FN_APP_ID_INDEX = 1;
    /* package */ static final int CONFIGURE_FN_ZONES_INDEX = 2;
    /* package */ static final int CONFIGURE_FN_ARGS_LENGTH = 3;

    // .cancelInterstitial
    /* package */ static final int CANCEL_INTERSTITIAL_FN_INTERSTITIAL_INDEX = 0;
    /* package */ static final int CANCEL_INTERSTITIAL_FN_ARGS_LENGTH = 1;

    /* package */ static final int GET_ZONE_FN_ZONE_ID_INDEX = 0;
    /* package */ static final int GET_ZONE_FN_ARGS_LENGTH = 1;

    // .sendPIEEvent
    /* package */ static final int SEND_PIE_EVENT_METHOD_INDEX = 0;
    /* package */ static final int SEND_PIE_EVENT_PAYLOAD_INDEX = 1;

    // .setAppOptions
    /* package */ static final int SET_APP_OPTIONS_FN_APP_OPTION_INDEX = 0;
    /* package */ static final int SET_APP_OPTIONS_FN_ARGS_LENGTH = 1;

    // .requestInterstitial
    /* package */ static final int REQUEST_INTERSTITIAL_FN_ZONE_INDEX = 0;
    /* package */ static final int REQUEST_INTERSTITIAL_FN_AD_OPTIONS_INDEX = 1;
    /* package */ static final int REQUEST_INTERSTITIAL_FN_ARGS_MIN_LENGTH = 1;

    // .showInterstitial
    /* package */ static final int SHOW_INTERSTITIAL_FN_ZONE_INDEX = 0;
    /* package */ static final int SHOW_INTERSTITIAL_FN_ARGS_LENGTH = 1;

    // AdOptions
    /* package */ static final String KEY_AD_OPTIONS_USER_OPTIONS = "userOptions";
    /* package */ static final String KEY_AD_OPTIONS_SYSTEM_OPTIONS = "systemOptions";
    /* package */ static final String KEY_AD_OPTIONS_USER_METADATA = "metadata";
    /* package */ static final String KEY_AD_OPTIONS_CONFIRMATION_ENABLED = "confirmationEnabled";
    /* package */ static final String KEY_AD_OPTIONS_RESULTS_ENABLED = "resultsEnabled";
	  /* package */ static final String KEY_IAP_ENGAGEMENT_TYPE = "engagementType";
	/* package */ static final String KEY_IAP_PRODUCT_ID = "iapProductId";

    // SetAppOption
    /* package */ static final String KEY_APP_OPTION_USER_OPTIONS = "userOptions";
    /* package */ static final String KEY_APP_OPTION_SYSTEM_OPTIONS = "systemOptions";
    /* package */ static final String KEY_APP_OPTION_APP_VERSION = "appVersion";
    /* package */ static final String KEY_APP_OPTION_ORIENTATION = "orientation";
    /* package */ static final String KEY_APP_OPTION_USER_METADATA = "metadata";
    /* package */ static final String KEY_APP_OPTION_USER_ID = "userId";
	/* package */ static final String KEY_APP_OPTION_TEST_MODE = "testMode";

    // Metadata
    /* package */ static final String KEY_METADATA_USER_OPTIONS = "userOptions";
    /* package */ static final String KEY_METADATA_SYSTEM_OPTIONS = "systemOptions";
    /* package */ static final String KEY_METADATA_GENDER = "gender";
    /* package */ static final String KEY_METADATA_MARITAL_STATUS = "maritalStatus";
    /* package */ static final String KEY_METADATA_HOUSEHOLD_INCOME = "householdIncome";
    /* package */ static final String KEY_METADATA_AGE = "age";
    /* package */ static final String KEY_METADATA_LATITUDE = "latitude";
    /* package */ static final String KEY_METADATA_LONGITUDE = "longitude";
    /* package */ static final String KEY_METADATA_INTERESTS = "interests";
    /* package */ static final String KEY_METADATA_EDUCATION = "education";
    /* package */ static final String KEY_METADATA_ZIP = "zip";

    // AdColonyPIE keys
    /* package */ static final String KEY_PIE_EVENT = "logEvent";
    /* package */ static final String PIE_EVENT_NAME = "eventName";
    /* package */ static final String PIE_EVENT_PAYLOAD = "eventPayload";
    /* package */ static final String PIE_EVENT_DESCRIPTION = "description";
    /* package */ static final String PIE_EVENT_EVENT = "event";
    /* package */ static final String PIE_EVENT_NETWORK = "network";
    /* package */ static final String PIE_EVENT_ITEM_ID = "itemId";
    /* package */ static final String PIE_EVENT_QUANTITY = "quantity";
    /* package */ static final String PIE_EVENT_PRICE = "price";
    /* package */ static final String PIE_EVENT_CREDIT_NAME = "creditName";
    /* package */ static final String PIE_EVENT_CREDITS_VALUE = "creditsValue";
    /* package */ static final String PIE_EVENT_LEVEL_ACHIEVED = "levelAchieved";
    /* package */ static final String PIE_EVENT_REGISTRATION_DESCRIPTION = "registrationDescription";
    /* package */ static final String PIE_EVENT_LOG_DESCRIPTION = "logDescription";
    /* package */ static final String PIE_EVENT_STORE = "store";
    /* package */ static final String PIE_EVENT_RECEIPT = "receipt";
    /* package */ static final String PIE_EVENT_PRODUCT_DESCRIPTION = "productDescription";
    /* package */ static final String PIE_EVENT_CURRENCY_CODE = "currencyCode";
    /* package */ static final String PIE_EVENT_CONTENT_TYPE_INPUT = "content_type";
    /* package */ static final String PIE_EVENT_CONTENT_ID = "contentId";
    /* package */ static final String PIE_EVENT_METHOD_USED = "methodUsed";
    /* package */ static final String PIE_EVENT_REGISTRATION_METHOD = "registrationMethod";
    /* package */ static final String PIE_EVENT_SEARCH = "searchString";

    // AdColony PIE values
    /* package */ static final String KEY_PIE_EVENT_CHECKOUT_INITIATED = "logCheckoutInitiated";
    /* package */ static final String KEY_PIE_EVENT_TRANSACTION = "logTransaction";
    /* package */ static final String KEY_PIE_EVENT_CREDITS_SPENT = "logCreditsSpent";

    /* package */ static final String KEY_PIE_EVENT_ACHIEVEMENT_UNLOCKED = "logAchievementUnlocked";
    /* package */ static final String KEY_PIE_EVENT_LEVEL_ACHIEVED = "logLevelAchieved";
    /* package */ static final String KEY_PIE_EVENT_TUTORIAL_COMPLETED = "logTutorialCompleted";

    /* package */ static final String KEY_PIE_EVENT_LOGIN = "logLogin";
    /* package */ static final String KEY_PIE_EVENT_INVITE = "logInvite";
    /* package */ static final String KEY_PIE_EVENT_ACTIVATED = "logActivated";
    /* package */ static final String KEY_PIE_EVENT_REGISTRATION_COMPLETE = "logRegistrationCompleted";

    /* package */ static final String KEY_PIE_EVENT_APP_RATED = "logAppRated";
    /* package */ static final String KEY_PIE_EVENT_CUSTOM_EVENT = "logCustomEvent";
    /* package */ static final String KEY_PIE_EVENT_CONTENT_VIEW = "content_view";
    /* package */ static final String KEY_PIE_EVENT_SEARCH = "logSearch";

    /* package */ static final String KEY_PIE_EVENT_ADD_TO_CART = "logAddToCart";
    /* package */ static final String KEY_PIE_EVENT_ADD_TO_WISHLIST = "logAddToWishlist";
    /* package */ static final String KEY_PIE_EVENT_RESERVATION = "logReservation";
    /* package */ static final String KEY_PIE_EVENT_PAYMENT_INFO_ADDED = "logPaymentInfoAdded";
    /* package */ static final String KEY_PIE_EVENT_SOCIAL_SHARING = "logSocialSharingEvent";

}
