/*
 * Declares a view that takes a bill code, a QueryFee, an OrderQueryItem and text to show, shows a
 * history count, and returns its entered data and whether it is empty.
 */
package com.mivonia.business.zt.view;

import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.xb.QueryFee;

public interface XingBaoView {

	public void setBillCode(String companyCode);

	public boolean ifEmptyData();

	public void setQueryFee(QueryFee queryFee);

	public void showIfChaoPai(String string);

	public void showHistoryCount();

	public void setOmsOrder(OrderQueryItem orderItem);

	public OrderQueryItem getViewData();

}
