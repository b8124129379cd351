/*
 * One track step with time and address; the time has only a getter, while the address can also be
 * set after parsing.
 */
package com.mivonia.business.zt.bean;

/**
 * One step of a bill's track as the server sends it.
 */
public class Track {
	private String acceptTime;
	private String acceptAddress;

	public String getAcceptTime() {
		return acceptTime;
	}

	public String getAcceptAddress() {
		return acceptAddress;
	}

	public void setAcceptAddress(String acceptAddress) {
		this.acceptAddress = acceptAddress;
	}
}
