/*
 * Holds one destination's code, name, month card number and sort letters as strings, stored and
 * returned as given; id can be set but is not read back here.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A destination as the server sends it and TAB_DETINATION keeps it.
 */
public class Destination {
	private String id;
	private String destinationCode;
	private String destinationName;
	/**
	 * As text, a card number keeps any leading zeros, e.g. "0012" stays four characters.
	 */
	private String monthCardNo;
	/**
	 * sortLetters is only stored; nothing here derives it from destinationName.
	 */
	private String sortLetters;

	public void setId(String id) {
		this.id = id;
	}

	public String getDestinationCode() {
		return destinationCode;
	}

	public void setDestinationCode(String destinationCode) {
		this.destinationCode = destinationCode;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getMonthCardNo() {
		return monthCardNo;
	}

	public void setMonthCardNo(String monthCardNo) {
		this.monthCardNo = monthCardNo;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
