/*
 * One class for three uses: a province, city and area row with code and sort letters, a range
 * query with key type, keyword and paging, and a site reply with code, name and pay flags. The
 * query fields keyType and keyWord have setters only, and the reply fields siteCode, siteName and
 * the two flags have getters only.
 */
package com.mivonia.business.zt.bean;

/**
 * A range: a province/city/area row of TAB_RANGE, the range query sent to the server, or a site
 * of its reply.
 */
public class Range {
	private String code;
	private String province;
	private String city;
	private String countyarea;
	private String siteCode;
	private String siteName;
	private String ablePayFlag;
	private String recpayFlag;
	private String keyType;
	private String keyWord;
	/**
	 * The Page is held by reference, so changing it after setPage changes this query too.
	 */
	private Page page;
	private String sortLetters;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountyarea() {
		return countyarea;
	}

	public void setCountyarea(String countyarea) {
		this.countyarea = countyarea;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getAblePayFlag() {
		return ablePayFlag;
	}

	public String getRecpayFlag() {
		return recpayFlag;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
