/*
 * Holds one abnormal-sign reason as three strings, id, reason and returns, each with a getter and
 * setter and no checks, so any value, null included, is kept as given.
 */
package com.mivonia.business.zt.bean;

/**
 * An abnormal-sign reason, as the server sends it and TAB_ABNORMAL_SIGN keeps it.
 */
public class AbnormalSign {
	private String id;
	private String reason;
	private String returns;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReturns() {
		return returns;
	}

	public void setReturns(String returns) {
		this.returns = returns;
	}
}
