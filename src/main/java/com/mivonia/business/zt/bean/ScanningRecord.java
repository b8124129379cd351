/*
 * Pairs a bill code with its status text, both settable and readable without checks, so null
 * values are kept as given.
 */
package com.mivonia.business.zt.bean;

/**
 * One row of the scan query: a bill code and its upload state as shown.
 */
public class ScanningRecord {
	private String billcode;
	private String status;

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
