/*
 * Holds a reason's code, name and sort letters as strings, returned unchanged; id is written but
 * not read back through this class.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A reason as the server sends it and TAB_REASON keeps it.
 */
public class Reason {
	private String id;
	/**
	 * reasonCode is text, so "07" and "7" are different values here.
	 */
	private String reasonCode;
	private String reasonName;
	private String sortLetters;

	public void setId(String id) {
		this.id = id;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getReasonName() {
		return reasonName;
	}

	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
