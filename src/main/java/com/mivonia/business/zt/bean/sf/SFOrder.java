/*
 * Holds an SF reply's waybill number and QR-code content as plain strings; both are stored
 * unchanged and stay null until set.
 */
package com.mivonia.business.zt.bean.sf;

/**
 * 顺丰订单: the reply of the SF waybill request, its waybill number and the content of its QR code.
 */
public class SFOrder {
	private String mailno;// 顺丰单号
	private String twoDimensionCode;// 二维码内容

	public String getMailno() {
		return mailno;
	}

	public void setMailno(String mailno) {
		this.mailno = mailno;
	}

	public String getTwoDimensionCode() {
		return twoDimensionCode;
	}

	public void setTwoDimensionCode(String twoDimensionCode) {
		this.twoDimensionCode = twoDimensionCode;
	}
}
