/*
 * The check request sets app type, customer and version code; the reply is read through version
 * code, name, download url and update text, which have getters only.
 */
package com.mivonia.business.zt.bean;

/**
 * The app version: sent with the version check (appType, customer, versionCode) and returned by
 * the server for the newest version on offer.
 */
public class Version {
	private String appType;
	private String customer;
	/**
	 * An int, so it defaults to 0 when not given and compares numerically.
	 */
	private int versionCode;
	private String versionName;
	private String url;
	private String updateContent;

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUrl() {
		return url;
	}

	public String getUpdateContent() {
		return updateContent;
	}
}
