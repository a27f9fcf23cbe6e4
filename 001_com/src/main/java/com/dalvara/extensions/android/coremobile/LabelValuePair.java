package com.dalvara.extensions.android.coremobile;

/**
 * a label/value pair of strings
 */
final class LabelValuePair
{
	/**
	 * creates a new pair.
	 * @param l is the label
	 * @param n is the value
	 */
	public LabelValuePair(String l, String n) {
		label=l;
		value=n;
	}
	/**
	 * The fields are public and mutable, and the constructor does not check for null.
	 */
	public String label;
	public String value;
}
