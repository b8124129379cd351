/*
 * Holds the header of a send waybill as plain String fields, each with one getter and one setter
 * and no other logic. Every value is stored and returned unchanged, and nothing here checks for
 * null, empty text or format. The sender block and the receiver block each carry a name, a mobile,
 * a province, city and area, and a street address, so a caller fills both blocks the same way.
 */
package com.mivonia.business.zt.bean.e3;

/**
 * The header of a send waybill as the partner-delivery system keeps it.
 */
public class XbSendWayBill {
	private String billNo;//运单号
	private String orderNo;//订单号
	private String note;
	private String idCard;
	/**
	 * A flag kept as text, not a boolean, so it must be compared as a string and is null when
	 * never set.
	 */
	private String isSuper;
	/**
	 * Sender block: these six fields line up one for one with the receiver block below.
	 */
	private String sender;
	private String sendMobile;
	private String sendProvince;
	private String sendCity;
	private String sendArea;
	private String sendAddress;
	/**
	 * Receiver block: province, city and area use the receipt prefix while mobile and address use
	 * receive, and the accessor names follow the fields exactly.
	 */
	private String receiver;
	private String receiveMobile;
	private String receiptProvince;
	private String receiptCity;
	private String receiptArea;
	private String receiveAddress;

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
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

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiveMobile() {
		return receiveMobile;
	}

	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}

	public String getReceiptProvince() {
		return receiptProvince;
	}

	public void setReceiptProvince(String receiptProvince) {
		this.receiptProvince = receiptProvince;
	}

	public String getReceiptCity() {
		return receiptCity;
	}

	public void setReceiptCity(String receiptCity) {
		this.receiptCity = receiptCity;
	}

	public String getReceiptArea() {
		return receiptArea;
	}

	public void setReceiptArea(String receiptArea) {
		this.receiptArea = receiptArea;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}
}
