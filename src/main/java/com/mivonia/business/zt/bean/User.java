/*
 * Holds the courier's account, site, login and position data that travels with requests and login
 * replies. Login settings are set by the app, while appuseflag, lists and city have getters only
 * and are filled from the reply through reflection. Besides the password it holds a new password,
 * a phone key and a system id, and GPS text fields for province, city, area and address next to
 * posX and posY.
 */
package com.mivonia.business.zt.bean;

import com.mivonia.business.zt.controller.ViewControl;

import java.util.List;

/**
 * The logged-in courier. Sent to the server as JSON with every request and returned by the login
 * calls; the field names are the JSON keys.
 */
public class User {
	private String siteCode;
	private String siteName;
	private String userCode;
	private String userName;
	private String password;
	private String newPassword;
	private String loginAccount;
	private String phoneKey;
	private String systemId;
	/**
	 * mobile can only be set; no getter reads it back.
	 */
	private String mobile;
	/**
	 * Defaults to true, so a new User counts as online until set otherwise.
	 */
	private boolean ifOnline = true;// 是否在线登录
	/**
	 * A User not filled from a server reply keeps the int default of 0 here.
	 */
	private int appuseflag;// 0 表示账号不可用
	/**
	 * Null until filled from a reply; the getter returns the held list itself.
	 */
	private List<ViewControl> lists;// 服务器返回的操作权限
	/**
	 * Defaults to false.
	 */
	private boolean standType;
	private String cType;
	/**
	 * Position is kept as text, not as numbers.
	 */
	private String posX;
	private String posY;
	private String GPSprovince;
	private String GPScity;
	private String GPSArea;
	private String GPSAddr;
	private String city;// 网点所在城市

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getPhoneKey() {
		return phoneKey;
	}

	public void setPhoneKey(String phoneKey) {
		this.phoneKey = phoneKey;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isIfOnline() {
		return ifOnline;
	}

	public void setIfOnline(boolean ifOnline) {
		this.ifOnline = ifOnline;
	}

	public int getAppuseflag() {
		return appuseflag;
	}

	public List<ViewControl> getLists() {
		return lists;
	}

	public boolean isStandType() {
		return standType;
	}

	public void setStandType(boolean standType) {
		this.standType = standType;
	}

	/**
	 * The accessor names getcType and setcType keep the lower-case c of the field.
	 */
	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public String getPosX() {
		return posX;
	}

	public void setPosX(String posX) {
		this.posX = posX;
	}

	public String getPosY() {
		return posY;
	}

	public void setPosY(String posY) {
		this.posY = posY;
	}

	public String getGPSprovince() {
		return GPSprovince;
	}

	/**
	 * The GPS accessors keep the field's upper-case prefix, as in setGPSprovince.
	 */
	public void setGPSprovince(String GPSprovince) {
		this.GPSprovince = GPSprovince;
	}

	public String getGPScity() {
		return GPScity;
	}

	public void setGPScity(String GPScity) {
		this.GPScity = GPScity;
	}

	public String getGPSArea() {
		return GPSArea;
	}

	public void setGPSArea(String GPSArea) {
		this.GPSArea = GPSArea;
	}

	public String getGPSAddr() {
		return GPSAddr;
	}

	public void setGPSAddr(String GPSAddr) {
		this.GPSAddr = GPSAddr;
	}

	public String getCity() {
		return city;
	}
}
