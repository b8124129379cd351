/*
 * Mutable holder for a taxpayer's invoice-title and account details, plus the user and site names.
 * Every property is a string with a plain getter and setter that accepts null and does no
 * validation.
 */
package com.mivonia.business.zt.bean;

/**
 * 纳税人抬头账号信息
 */
public class FapiaoNsr {

	/**
	 * Neither userName nor siteName appears in toString.
	 */
	private String userName;
	private String siteName;//网点名称
	private String nsrType;
	private String nsrName;
	private String nsrSbh;
	private String nsrZcdz;
	private String nsrJydz;
	private String nsrKhyh;
	private String nsrKhyhzh;
	private String nsrJyxz;//经营性质
	private String nsrSshy;//所属行业
	private String nsrJyfw;//经营范围
	private String nsrLxdh;//电话
	private String nsrFrxm;//法人姓名
	/**
	 * Like the other nsr fields, it has no format or range check anywhere in the class.
	 */
	private String nsrRdsj;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName =userName;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName =siteName;
	}
	public String getNsrType() {
		return nsrType;
	}
	public void setNsrType(String nsrType) {
		this.nsrType = nsrType;
	}
	public String getNsrName() {
		return nsrName;
	}
	public void setNsrName(String nsrName) {
		this.nsrName = nsrName;
	}
	public String getNsrSbh() {
		return nsrSbh;
	}
	public void setNsrSbh(String nsrSbh) {
		this.nsrSbh = nsrSbh;
	}
	public String getNsrZcdz() {
		return nsrZcdz;
	}
	public void setNsrZcdz(String nsrZcdz) {
		this.nsrZcdz = nsrZcdz;
	}
	public String getNsrJydz() {
		return nsrJydz;
	}
	public void setNsrJydz(String nsrJydz) {
		this.nsrJydz = nsrJydz;
	}
	public String getNsrKhyh() {
		return nsrKhyh;
	}
	public void setNsrKhyh(String nsrKhyh) {
		this.nsrKhyh = nsrKhyh;
	}
	public String getNsrKhyhzh() {
		return nsrKhyhzh;
	}
	public void setNsrKhyhzh(String nsrKhyhzh) {
		this.nsrKhyhzh = nsrKhyhzh;
	}
	public String getNsrJyxz() {
		return nsrJyxz;
	}
	public void setNsrJyxz(String nsrJyxz) {
		this.nsrJyxz = nsrJyxz;
	}
	public String getNsrSshy() {
		return nsrSshy;
	}
	public void setNsrSshy(String nsrSshy) {
		this.nsrSshy = nsrSshy;
	}
	public String getNsrJyfw() {
		return nsrJyfw;
	}
	public void setNsrJyfw(String nsrJyfw) {
		this.nsrJyfw = nsrJyfw;
	}
	public String getNsrLxdh() {
		return nsrLxdh;
	}
	public void setNsrLxdh(String nsrLxdh) {
		this.nsrLxdh = nsrLxdh;
	}
	public String getNsrFrxm() {
		return nsrFrxm;
	}
	public void setNsrFrxm(String nsrFrxm) {
		this.nsrFrxm = nsrFrxm;
	}
	public String getNsrRdsj() {
		return nsrRdsj;
	}
	public void setNsrRdsj(String nsrRdsj) {
		this.nsrRdsj = nsrRdsj;
	}
	/**
	 * Prints the thirteen nsr-prefixed fields in declaration order; a null field shows as "null".
	 */
	@Override
	public String toString() {
		return "FapiaoNsr [nsrType=" + nsrType + ", nsrName=" + nsrName + ", nsrSbh=" + nsrSbh + ", nsrZcdz="
				+ nsrZcdz + ", nsrJydz=" + nsrJydz + ", nsrKhyh=" + nsrKhyh + ", nsrKhyhzh=" + nsrKhyhzh + ", nsrJyxz="
				+ nsrJyxz + ", nsrSshy=" + nsrSshy + ", nsrJyfw=" + nsrJyfw + ", nsrLxdh=" + nsrLxdh + ", nsrFrxm="
				+ nsrFrxm + ", nsrRdsj=" + nsrRdsj + "]";
	}	
	
	

}
