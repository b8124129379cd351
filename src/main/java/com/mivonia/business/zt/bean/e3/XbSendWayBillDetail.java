/*
 * Carries one detail line of a waybill as nine string fields, each starting as an empty string so
 * that getters return "" rather than null until a setter is called.
 */
package com.mivonia.business.zt.bean.e3;

public class XbSendWayBillDetail {
	/**
	 * Every default here is the empty string; a setter passed null does store null, so the
	 * empty-string guarantee only holds for fields that were never set.
	 */
	private String billNo = "";
	private String num = "";
	private String weighingWeight = "";
	private String volumeWeight = "";
	private String declaredValue = "";
	private String goods = "";
	private String packaging = "";
	private String orderNo = "";
	/**
	 * Weights, declared value and volume stay text like the rest; nothing in this class parses,
	 * checks or compares them.
	 */
	private String volume = "";

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getWeighingWeight() {
		return weighingWeight;
	}

	public void setWeighingWeight(String weighingWeight) {
		this.weighingWeight = weighingWeight;
	}

	public String getVolumeWeight() {
		return volumeWeight;
	}

	public void setVolumeWeight(String volumeWeight) {
		this.volumeWeight = volumeWeight;
	}

	public String getDeclaredValue() {
		return declaredValue;
	}

	public void setDeclaredValue(String declaredValue) {
		this.declaredValue = declaredValue;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getPackaging() {
		return packaging;
	}

	public void setPackaging(String packaging) {
		this.packaging = packaging;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

}
