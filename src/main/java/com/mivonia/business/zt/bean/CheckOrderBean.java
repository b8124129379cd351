/*
 * Carries the bill number, the check type and the site name of a bill-code check request, all as
 * plain strings without checks.
 */
package com.mivonia.business.zt.bean;

/**
 * The bill code check sent to /phone/checkOrderVilidate.action: the bill, the kind of check ("1"
 * before a pickup scan, "2" before a payment) and the user's site.
 */
public class CheckOrderBean {
	private String billno;
	private String type;
	private String siteName;

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	@Override
	public String toString() {
		// Prints all three fields, null ones as "null", for example CheckOrderBean [billno=null,
		// type=1, siteName=null].
		return "CheckOrderBean [billno=" + billno + ", type=" + type + ", siteName=" + siteName + "]";
	}
}
