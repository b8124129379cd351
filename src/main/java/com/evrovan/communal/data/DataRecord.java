/*
 * A piece of text to send to the scanner as a string.
 */
package com.evrovan.communal.data;

/**
 * One line of text to send to the scanner.
 */
public class DataRecord {
	public final String text;

	public DataRecord(String text) {
		this.text = text;
	}
}
