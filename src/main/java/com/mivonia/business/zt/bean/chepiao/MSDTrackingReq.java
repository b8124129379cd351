/*
 * Wraps a list of MSDTracking entries; the field has no access modifier, so code in the same
 * package can read or replace it directly.
 */
package com.mivonia.business.zt.bean.chepiao;

import java.util.List;

public class MSDTrackingReq {
	List<MSDTracking> traceslist;

	public List<MSDTracking> getTraceslist() {
		return traceslist;
	}

	public void setTraceslist(List<MSDTracking> traceslist) {
		this.traceslist = traceslist;
	}

}
