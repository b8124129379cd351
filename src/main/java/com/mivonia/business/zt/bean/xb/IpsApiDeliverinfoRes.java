/*
 * Wraps a result code and an IpsApiDeliverinfoResData payload; both are null until set, so check
 * data before dereferencing it.
 */
package com.mivonia.business.zt.bean.xb;

public class IpsApiDeliverinfoRes {
	private String code;
	private IpsApiDeliverinfoResData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public IpsApiDeliverinfoResData getData() {
		return data;
	}

	public void setData(IpsApiDeliverinfoResData data) {
		this.data = data;
	}

}
