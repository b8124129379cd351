/*
 * Holds eight string values, in receive and send pairs each with a matching Org field, plus a list
 * of IpsApiDeliverinfoResService entries; all strings start as null.
 */
package com.mivonia.business.zt.bean.xb;

import java.util.ArrayList;
import java.util.List;

public class IpsApiDeliverinfoResResult {
	private String speedReceive;
	private String speedReceiveOrg;
	private String highReceive;
	private String highReceiveOrg;
	private String speedSend;
	private String speedSendOrg;
	private String highSend;
	private String highSendOrg;

	/**
	 * Starts as an empty ArrayList, so getService can be iterated on a fresh object without a null
	 * check.
	 */
	private List<IpsApiDeliverinfoResService> service = new ArrayList<IpsApiDeliverinfoResService>();

	public String getSpeedReceive() {
		return speedReceive;
	}

	public void setSpeedReceive(String speedReceive) {
		this.speedReceive = speedReceive;
	}

	public String getSpeedReceiveOrg() {
		return speedReceiveOrg;
	}

	public void setSpeedReceiveOrg(String speedReceiveOrg) {
		this.speedReceiveOrg = speedReceiveOrg;
	}

	public String getHighReceive() {
		return highReceive;
	}

	public void setHighReceive(String highReceive) {
		this.highReceive = highReceive;
	}

	public String getHighReceiveOrg() {
		return highReceiveOrg;
	}

	public void setHighReceiveOrg(String highReceiveOrg) {
		this.highReceiveOrg = highReceiveOrg;
	}

	public String getSpeedSend() {
		return speedSend;
	}

	public void setSpeedSend(String speedSend) {
		this.speedSend = speedSend;
	}

	public String getSpeedSendOrg() {
		return speedSendOrg;
	}

	public void setSpeedSendOrg(String speedSendOrg) {
		this.speedSendOrg = speedSendOrg;
	}

	public String getHighSend() {
		return highSend;
	}

	public void setHighSend(String highSend) {
		this.highSend = highSend;
	}

	public String getHighSendOrg() {
		return highSendOrg;
	}

	public void setHighSendOrg(String highSendOrg) {
		this.highSendOrg = highSendOrg;
	}

	/**
	 * Returns the stored list itself, so adding to the returned list changes this object.
	 */
	public List<IpsApiDeliverinfoResService> getService() {
		return service;
	}

	/**
	 * Replaces the list reference outright; passing null undoes the empty default and makes
	 * getService return null, and the caller's list is shared rather than copied.
	 */
	public void setService(List<IpsApiDeliverinfoResService> service) {
		this.service = service;
	}

}
