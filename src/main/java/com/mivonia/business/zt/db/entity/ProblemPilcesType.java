/*
 * Holds a problem-piece type's number, name and sort letters as strings, returned as set; id can
 * only be written.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A problem-piece type as the server sends it and TAB_PROBLEM_PIECES_TYPE keeps it.
 */
public class ProblemPilcesType {
	private String id;
	/**
	 * number is text, so string comparison puts "10" before "9".
	 */
	private String number;
	private String typeName;
	private String sortLetters;

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
