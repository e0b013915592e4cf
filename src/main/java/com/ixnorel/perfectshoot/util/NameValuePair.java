package com.ixnorel.perfectshoot.util;

/**
 * A caption and its value, one row of a result or detail list.
 */
public class NameValuePair {
	private String name;
	private String value;

	/**
	 * There are no setters; a row changes only by building a new pair.
	 */
	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
