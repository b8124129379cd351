/*
 * Pairs one XbSendWayBill header with its list of XbSendWayBillDetail lines; both start as null,
 * and the getter hands back the stored list itself.
 */
package com.mivonia.business.zt.bean.e3;

import java.util.List;

public class XbSendWayBillRes {
	private XbSendWayBill bill;
	private List<XbSendWayBillDetail> billDetails;

	public XbSendWayBill getBill() {
		return bill;
	}

	public void setBill(XbSendWayBill bill) {
		this.bill = bill;
	}

	public List<XbSendWayBillDetail> getBillDetails() {
		return billDetails;
	}

	public void setBillDetails(List<XbSendWayBillDetail> billDetails) {
		this.billDetails = billDetails;
	}

}
