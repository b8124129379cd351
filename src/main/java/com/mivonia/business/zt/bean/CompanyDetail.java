/*
 * Collects the terminal's site code, user code, brand, model and status for the device check. With
 * setters only, the values leave the object only through reflection, for example when it is
 * serialized.
 */
package com.mivonia.business.zt.bean;

/**
 * The terminal as the device check of the login platform knows it.
 */
public class CompanyDetail {
	private String sitecode;
	private String userCode;
	private String brand;
	private String model;
	private String status;

	public void setSitecode(String sitecode) {
		this.sitecode = sitecode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
