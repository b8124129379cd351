/*
 * One class serves both directions: the query sets user, site and time span, while the reply fills
 * bill code, sub-order number, alias, phone and address, which have getters only.
 */
package com.mivonia.business.zt.bean;

/**
 * One order of the order list query: sent as the query's conditions (the user's site and code and
 * the time span) and returned per order to sign (its bill code, sub-order number, and the
 * receiver's name, phone and address).
 */
public class OrderListConditions {
	private String userCode;
	private String siteCode;
	private String startTime;
	private String endTime;
	private String billCode;
	private String seriNum;
	private String alias;
	private String phone;
	private String address;

	/**
	 * Copies the two codes once, so later changes to the User are not seen here; a null user
	 * throws NullPointerException.
	 */
	public OrderListConditions(User user) {
		this.userCode = user.getUserCode();
		this.siteCode = user.getSiteCode();
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBillCode() {
		return billCode;
	}

	public String getSeriNum() {
		return seriNum;
	}

	public String getAlias() {
		return alias;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}
}
