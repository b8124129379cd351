/*
 * Holds one pending-order row: user code, bill code, order code and a type flag, all strings kept
 * exactly as set.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A row of TAB_PENDING_ORDER: an order of a user that was handled today (type "1" = signed from
 * the order list).
 */
public class PendingOrder {
	private String userCode;
	private String billcode;
	private String ordercode;
	/**
	 * type is text, so a check for the signed-from-list case must compare with "1", not the int 1.
	 */
	private String type;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
