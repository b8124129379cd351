/*
 * Carries a product query's send and arrive cities, type and open flag, and reads back a product's
 * type and time limit; the cities and open flag are write-only.
 */
package com.mivonia.business.zt.bean;

/**
 * A product query sent to the server and one product of its reply.
 */
public class Product {
	private String sendCity;
	private String arriveCity;
	private String type;
	private String openFlag;
	private String cotOfTime;

	public void setSendCity(String sendCity) {
		this.sendCity = sendCity;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	}

	public String getCotOfTime() {
		return cotOfTime;
	}
}
