/*
 * Holds one invoice request for a waybill: the asking user and site by code and name, the bill
 * code, the invoice title and tax number, a contact phone and e-mail, and the entry time. Every
 * field has a plain getter and setter with no checks, and the accessor names follow the
 * underscored field names, as in getAccept_name and getId_code.
 */
package com.mivonia.business.zt.bean;

/**
 * 开票信息: the invoice asked for a waybill, as sent to /phone/insertFaPiao.action and kept in
 * TAB_FaPaio_HISTORY (inputTime is filled by the table).
 */
public class Fapiao {

	private String userCode;
	private String siteCode;
	private String userName;
	private String siteName;
	private String billCode;
	private String accept_name;//发票抬头
	private String id_code;//税号
	/**
	 * Phone and e-mail are kept as given, with no format check in this class.
	 */
	private String tel_phone;
	private String e_mail;
	/**
	 * Nothing in this class sets the entry time; it stays null until setInputTime is called.
	 */
	private String inputTime;

	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getSiteCode() {
		return siteCode;
	}
	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	public String getAccept_name() {
		return accept_name;
	}
	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}
	public String getId_code() {
		return id_code;
	}
	public void setId_code(String id_code) {
		this.id_code = id_code;
	}
	public String getTel_phone() {
		return tel_phone;
	}
	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}
	public String getE_mail() {
		return e_mail;
	}
	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}
	public String getInputTime() {
		return inputTime;
	}
	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}
}
