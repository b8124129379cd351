/*
 * Plain box record holding three string properties, each read and written through an unchecked
 * getter and setter.
 */
package com.mivonia.business.zt.bean;

/*
 * 箱子实体
 */
public class BoxBean {
	private String orgBoxno;

	public String getOrgBoxno() {
		return orgBoxno;
	}

	public void setOrgBoxno(String orgBoxno) {
		this.orgBoxno = orgBoxno;
	}

	private String isUser;

	public String getIsUser() {
		return isUser;
	}

	public void setIsUser(String isUser) {
		this.isUser = isUser;
	}

	private String orgName;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}
