/*
 * Read-only site details: every field has only a getter, so the object is filled through
 * reflection such as JSON parsing.
 */
package com.mivonia.business.zt.bean;

/**
 * A site's details as the range query returns them: phone, fax, address, the areas it delivers to
 * and those it does not, and whether it takes payment on delivery and signed return slips ("1" yes).
 */
public class RangeDetail {
	private String tel;
	private String fax;
	private String unitAddr;
	private String noRange;
	private String range;
	/**
	 * payment and backSingle are strings; test them as text, for example "1".equals(getPayment()).
	 */
	private String payment;
	private String backSingle;

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getUnitAddr() {
		return unitAddr;
	}

	public String getNoRange() {
		return noRange;
	}

	public String getRange() {
		return range;
	}

	public String getPayment() {
		return payment;
	}

	public String getBackSingle() {
		return backSingle;
	}
}
