/*
 * Write-only holder of one waybill's trace upload: provider id, mail number, logistics id, return
 * number and the trace items, with setters only, so values leave it through reflection such as
 * serialization.
 */
package com.mivonia.business.zt.bean.chepiao;

import java.util.List;

/**
 * The traces of one waybill in a sign upload: the logistics provider, the waybill (mail number and
 * logistics id), a return number and the trace items.
 */
public class MSDTracking {
	private String logisticproviderid;
	private String mailno;
	private String txlogisticid;
	private String returnno;
	private List<MSDTrackingItem> traces;

	public void setLogisticproviderid(String logisticproviderid) {
		this.logisticproviderid = logisticproviderid;
	}

	public void setMailno(String mailno) {
		this.mailno = mailno;
	}

	public void setTxlogisticid(String txlogisticid) {
		this.txlogisticid = txlogisticid;
	}

	public void setReturnno(String returnno) {
		this.returnno = returnno;
	}

	/**
	 * The list is held by reference, not copied.
	 */
	public void setTraces(List<MSDTrackingItem> traces) {
		this.traces = traces;
	}
}
