/*
 * One class serves both directions. The list query sets user code, site code and sign state, and
 * the listed waybill is read through mail number, receiver, city, remark, contacts, address, order
 * time and riding time. For signing, the app sets action, signman, source, action description and
 * question reason; action and signman also have getters, the rest are write-only.
 */
package com.mivonia.business.zt.bean.chepiao;

import java.io.Serializable;

/**
 * A train-ticket waybill to sign, as the server lists it (the query sends user, site and sign
 * state), and the trace of its signing as the app uploads it (action, source, description, signer
 * or the reason of an abnormal signing).
 */
public class MSDTrackingItem implements Serializable {
	/**
	 * Fixed at 1, so a serialized item stays readable after fields are added, the new ones coming
	 * back null.
	 */
	private static final long serialVersionUID = 1L;

	private String userCode;
	private String siteCode;
	private String signState;
	private String mailno;
	/**
	 * Has only a getter, so it is filled from the server reply by reflection.
	 */
	private String receivejober;
	private String city;
	private String action;
	private String remark;
	private String contacter;
	private String contactphone;
	private String recviveAddr;
	private String orderTime;
	private String ridingTime;
	private String signman;
	private String source;
	private String actiondesc;
	private String questionreason;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public void setSignState(String signState) {
		this.signState = signState;
	}

	public String getMailno() {
		return mailno;
	}

	public String getReceivejober() {
		return receivejober;
	}

	public String getCity() {
		return city;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getRemark() {
		return remark;
	}

	public String getContacter() {
		return contacter;
	}

	public String getContactphone() {
		return contactphone;
	}

	public String getRecviveAddr() {
		return recviveAddr;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getRidingTime() {
		return ridingTime;
	}

	public String getSignman() {
		return signman;
	}

	public void setSignman(String signman) {
		this.signman = signman;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setActiondesc(String actiondesc) {
		this.actiondesc = actiondesc;
	}

	public void setQuestionreason(String questionreason) {
		this.questionreason = questionreason;
	}
}
