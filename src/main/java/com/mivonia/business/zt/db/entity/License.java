/*
 * Holds a licence plate's code with its driver, train number and sort letters, all as strings
 * stored and returned unchanged; id can only be set.
 */
package com.mivonia.business.zt.db.entity;

/**
 * A licence plate as the server sends it and TAB_LICENSE keeps it.
 */
public class License {
	private String id;
	private String licenseCode;
	private String driver;
	private String trainNumber;
	/**
	 * sortLetters is only stored here; any sort key has to be filled in by whoever builds the
	 * object.
	 */
	private String sortLetters;

	public void setId(String id) {
		this.id = id;
	}

	public String getLicenseCode() {
		return licenseCode;
	}

	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
