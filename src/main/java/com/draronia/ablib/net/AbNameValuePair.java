/*
 * Thin subclass of BasicNameValuePair that passes name and value straight through unchanged.
 */
package com.draronia.ablib.net;

public class AbNameValuePair extends BasicNameValuePair {

	public AbNameValuePair(String name, String value) {
		super(name, value);
	}

}
