/*
 * String-only quote result with fee, time, message and type fields; nothing is parsed or
 * converted.
 */
package com.mivonia.business.zt.bean;

public class Fare {

	private String fFees;
	private String ftimeeffect;
	private String sRetMsg;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Declared after its accessors, which Java allows; toString prints it last.
	 */
	private String type;//报价类型
	public String getfFees() {
		return fFees;
	}
	public void setfFees(String fFees) {
		this.fFees = fFees;
	}
	public String getFtimeeffect() {
		return ftimeeffect;
	}
	public void setFtimeeffect(String ftimeeffect) {
		this.ftimeeffect = ftimeeffect;
	}
	public String getsRetMsg() {
		return sRetMsg;
	}
	public void setsRetMsg(String sRetMsg) {
		this.sRetMsg = sRetMsg;
	}
	/**
	 * Includes all four fields, so a null one prints as "null".
	 */
	@Override
	public String toString() {
		return "Fare [fFees=" + fFees + ", ftimeeffect=" + ftimeeffect + ", sRetMsg=" + sRetMsg + ", type=" + type
				+ "]";
	}
}
