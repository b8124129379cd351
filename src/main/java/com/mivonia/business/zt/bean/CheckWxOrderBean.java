/*
 * Holds the payable amount returned when an order is validated; toString prints it as
 * CheckWxOrderBean{sumfee=...}.
 */
package com.mivonia.business.zt.bean;

/**
 * 微信验证订单有效性返回javabean
 *
 */
public class CheckWxOrderBean {

	private String sumfee;//微信应付金额

	public String getSumfee() {
		return sumfee;
	}

	public void setSumfee(String sumfee) {
		this.sumfee = sumfee;
	}

	@Override
	public String toString() {
		return "CheckWxOrderBean{" +
				"sumfee=" + sumfee +
				"}";
	}
}
