/*
 * Carries the bill code of an order query and the receiver, ticket count, weight and open state
 * returned for it; only the bill code has a setter.
 */
package com.mivonia.business.zt.bean;

/**
 * An order as the order-info and weight queries send and return it: the bill code asked for, and
 * the receiver, ticket count, weight and whether the order is still open ("true" = not signed yet).
 */
public class OrderInfo {
	private String billCode;
	private String receiverName;
	private String ticketnumber;
	/**
	 * A string, so test it as text, for example "true".equals(getSuccess()).
	 */
	private String success;
	private String weight;

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getTicketnumber() {
		return ticketnumber;
	}

	public String getSuccess() {
		return success;
	}

	public String getWeight() {
		return weight;
	}
}
