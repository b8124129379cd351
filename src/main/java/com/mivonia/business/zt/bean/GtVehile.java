/*
 * Holds one train: vehicle number and name, driver, remark, transport, owning site and sort
 * letters, each with a getter and setter, plus an id that can only be set.
 */
package com.mivonia.business.zt.bean;

/**
 * A train (vehicle number) as the server sends it and TAB_VEHILE keeps it.
 */
public class GtVehile {
	/**
	 * No getter returns id, so it is only read back through reflection, such as serialization.
	 */
	private String id;
	private String vehileNo;
	private String vehileName;
	private String driver;
	private String remark;
	/**
	 * The capital P carries into the accessor names getTransPort and setTransPort.
	 */
	private String transPort;
	private String ownSite;
	/**
	 * Kept as given; nothing here derives it from vehileName.
	 */
	private String sortLetters;

	public void setId(String id) {
		this.id = id;
	}

	public String getVehileNo() {
		return vehileNo;
	}

	public void setVehileNo(String vehileNo) {
		this.vehileNo = vehileNo;
	}

	public String getVehileName() {
		return vehileName;
	}

	public void setVehileName(String vehileName) {
		this.vehileName = vehileName;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTransPort() {
		return transPort;
	}

	public void setTransPort(String transPort) {
		this.transPort = transPort;
	}

	public String getOwnSite() {
		return ownSite;
	}

	public void setOwnSite(String ownSite) {
		this.ownSite = ownSite;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
