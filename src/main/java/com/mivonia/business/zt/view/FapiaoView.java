/*
 * Declares a view that is given a FapiaoNsr list to show and returns its entered data as a Fapiao.
 */
package com.mivonia.business.zt.view;

import com.mivonia.business.zt.bean.Fapiao;
import com.mivonia.business.zt.bean.FapiaoNsr;

import java.util.List;

public interface FapiaoView {
	void setNsrList(List<FapiaoNsr> nsrList);
	Fapiao getViewData();
}
