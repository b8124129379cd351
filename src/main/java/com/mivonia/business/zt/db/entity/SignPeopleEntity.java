/*
 * Carries one contact row with its address parts, the courier it belongs to and its kind. Most
 * fields have both accessors, while siteCode, userName and siteName have setters only.
 * Serializable lets the whole object be written and read back as one value.
 */
package com.mivonia.business.zt.db.entity;

import java.io.Serializable;

/**
 * A contact (sender, receiver or signer) of a courier, as TAB_SIGNATURE keeps it; the site and the
 * user's names go to the server only.
 */
public class SignPeopleEntity implements Serializable {
	/**
	 * Java serialization checks this number when reading; keeping it at 1 lets copies written
	 * earlier load after compatible field changes, while changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String signer;
	private String userCode;
	private String siteCode;
	private String userName;
	private String siteName;
	private String name;
	private String mobile;
	private String prov;
	private String city;
	private String area;
	private String address;
	/**
	 * type holds a DataType index as text, e.g. "5" for 签收人.
	 */
	private String type;
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSigner() {
		return signer;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Kind of contact; the index is what the type column holds.
	 */
	public enum DataType {
		/**
		 * Uses the same indexes as the matching ItemCategory.DataType constants, 2, 3 and 5, so
		 * one type value names the same kind of contact in both.
		 */
		寄件人(2), 收件人(3), 签收人(5);

		private final int index;

		DataType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}
}
