package com.dalvara.extensions.android.coremobile;

/**
 * a label/value pair of strings
 */
final class LabelValuePair
{
	/**
	 * creates a new pair.
	 * @param label is the label
	 * @param value is the value
	 */
	public LabelValuePair(String label, String value) {
		this.label=label;
		this.value=value;
	}
	/**
	 * The fields are public and mutable, and the constructor does not check for null.
	 */
	public String label;
	public String value;
}
