/*
 * Serves both as the deliver-info request and as the place its answer is held: the send and arrive
 * address fields describe the route, and speedSend plus four org fields hold the result. It has no
 * logic, and each accessor reads or writes one String unchanged, so nothing checks that the result
 * fields are set before they are read. txlogisticid and the four org fields share their names with
 * OrderQueryItem, so values move across one for one.
 */
package com.mivonia.business.zt.bean.xb;

/**
 * Delivery info of a route: sent with the send and arrive addresses, answered with whether the
 * arrive address is in range (speedSend) and the orgs that serve each end by high-speed rail and
 * by ordinary express.
 */
public class IpsApiDeliverinfoReq {
	private String txlogisticid;
	/**
	 * The send and arrive ends each use province, city, area and street address, in the same
	 * order.
	 */
	private String sendProvince;
	private String sendCity;
	private String sendArea;
	private String sendAddress;
	private String arriveProvince;
	private String arriveCity;
	private String arriveArea;
	private String arriveAddress;
	/**
	 * Compared as text: only "1" is deliverable under the rule above, and a null left by an
	 * unanswered call is none of the listed values.
	 */
	private String speedSend;//1 可派送 0 无匹配区域 其他 超出派送范围
	/**
	 * The four org fields come in send/receive pairs for speed and for high; each stays null until
	 * set.
	 */
	private String speedSendOrg;
	private String speedReceiveOrg;
	private String highSendOrg;
	private String highReceiveOrg;

	public String getTxlogisticid() {
		return txlogisticid;
	}

	public void setTxlogisticid(String txlogisticid) {
		this.txlogisticid = txlogisticid;
	}

	public String getSendProvince() {
		return sendProvince;
	}

	public void setSendProvince(String sendProvince) {
		this.sendProvince = sendProvince;
	}

	public String getSendCity() {
		return sendCity;
	}

	public void setSendCity(String sendCity) {
		this.sendCity = sendCity;
	}

	public String getSendArea() {
		return sendArea;
	}

	public void setSendArea(String sendArea) {
		this.sendArea = sendArea;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getArriveProvince() {
		return arriveProvince;
	}

	public void setArriveProvince(String arriveProvince) {
		this.arriveProvince = arriveProvince;
	}

	public String getArriveCity() {
		return arriveCity;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}

	public String getArriveArea() {
		return arriveArea;
	}

	public void setArriveArea(String arriveArea) {
		this.arriveArea = arriveArea;
	}

	public String getArriveAddress() {
		return arriveAddress;
	}

	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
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

	public String getSpeedReceiveOrg() {
		return speedReceiveOrg;
	}

	public void setSpeedReceiveOrg(String speedReceiveOrg) {
		this.speedReceiveOrg = speedReceiveOrg;
	}

	public String getHighSendOrg() {
		return highSendOrg;
	}

	public void setHighSendOrg(String highSendOrg) {
		this.highSendOrg = highSendOrg;
	}

	public String getHighReceiveOrg() {
		return highReceiveOrg;
	}

	public void setHighReceiveOrg(String highReceiveOrg) {
		this.highReceiveOrg = highReceiveOrg;
	}
}
