/*
 * Carries one check record's columns as plain strings. The setters store whatever they get, null
 * included, and the getters hand it back unchanged, with no validation or derived fields.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A tracked bill code as TAB_CHECK_RECORD keeps it: who looked it up, the last place its track
 * showed, and when.
 */
public class CheckRecord {
	private String id;
	private String billcode;
	private String userCode;
	private String details;
	private String remark;
	/**
	 * updateTime is text in whatever format the writer used; nothing here parses it, so ordering
	 * by it only works if every writer uses one sortable format.
	 */
	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
