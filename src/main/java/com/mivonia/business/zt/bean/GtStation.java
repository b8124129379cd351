/*
 * Holds one train station: code, name, own network, remark, transport and sort letters, each with
 * a getter and setter, plus an id that can only be set.
 */
package com.mivonia.business.zt.bean;

/**
 * A train station as the server sends it and TAB_TRAIN_STATION keeps it.
 */
public class GtStation {
	/**
	 * No getter reads id back, so it leaves the object only through reflection, such as
	 * serialization.
	 */
	private String id;
	private String stationCode;
	private String stationName;
	private String ownNet;
	private String remark;
	private String transport;
	/**
	 * Stored as given; nothing here derives it from the station name.
	 */
	private String sortLetters;

	public void setId(String id) {
		this.id = id;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getOwnNet() {
		return ownNet;
	}

	public void setOwnNet(String ownNet) {
		this.ownNet = ownNet;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
