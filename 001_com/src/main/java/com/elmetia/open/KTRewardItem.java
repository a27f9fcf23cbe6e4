/*
 * Holds a reward item's type id, name and value. createFromObject fills them once and the getters
 * only read them.
 */
package com.elmetia.open;

import com.elmetia.dexloader.DexBridge;

/**
 * One item of an ElmeTia.Reward, copied from the SDK-side item.
 */
public class KTRewardItem {

	private String typeId;

	private String name;

	private long value;

	/**
	 * Copies the public fields of the SDK-side item by reflection; the item must not be null.
	 */
	static KTRewardItem createFromObject(Object item) {
		KTRewardItem ktItem = new KTRewardItem();
		ktItem.typeId = (String) DexBridge.getFieldValue(item, "typeId");
		ktItem.name = (String) DexBridge.getFieldValue(item, "name");
		// The SDK-side value must be a non-null Long. A null throws NullPointerException on
		// unboxing, and an Integer fails the cast.
		ktItem.value = (Long) DexBridge.getFieldValue(item, "value");
		return ktItem;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getName() {
		return name;
	}

	public long getValue() {
		return value;
	}
}
