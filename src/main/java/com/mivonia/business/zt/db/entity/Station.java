/*
 * Holds a site's code, name, type and sort letters as strings, returned exactly as set; id can be
 * set but not read here.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A site, as the server sends it and TAB_STATION keeps it.
 */
public class Station {
	private String id;
	private String stationCode;
	private String stationName;
	/**
	 * stationType is free text; this class enforces no set of allowed values.
	 */
	private String stationType;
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

	public String getStationType() {
		return stationType;
	}

	public void setStationType(String stationType) {
		this.stationType = stationType;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
