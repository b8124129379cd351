/*
 * Collects the filters for an order query as six strings, all null until set, with no validation
 * in this class.
 */
package com.mivonia.business.zt.bean.oms;

public class OrderQueryReq {
	private String orderNo;
	private String txlogisticid;
	private String projectcus;
	/**
	 * The begin and end times are kept as raw text; nothing here checks their format or that the
	 * begin time comes before the end time, so callers must do that before use.
	 */
	private String orderbegintime;
	private String orderendtime;
	private String deliverycity;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTxlogisticid() {
		return txlogisticid;
	}

	public void setTxlogisticid(String txlogisticid) {
		this.txlogisticid = txlogisticid;
	}

	public String getProjectcus() {
		return projectcus;
	}

	public void setProjectcus(String projectcus) {
		this.projectcus = projectcus;
	}

	public String getOrderbegintime() {
		return orderbegintime;
	}

	public void setOrderbegintime(String orderbegintime) {
		this.orderbegintime = orderbegintime;
	}

	public String getOrderendtime() {
		return orderendtime;
	}

	public void setOrderendtime(String orderendtime) {
		this.orderendtime = orderendtime;
	}

	public String getDeliverycity() {
		return deliverycity;
	}

	public void setDeliverycity(String deliverycity) {
		this.deliverycity = deliverycity;
	}

}
