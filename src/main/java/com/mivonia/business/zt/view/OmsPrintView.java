/*
 * Declares the calls a view must answer: it supplies its OrderQueryItem and whether its input is
 * empty, and shows the fees, orders and counts it is given.
 */
package com.mivonia.business.zt.view;

import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;

public interface OmsPrintView {
	
	OrderQueryItem getOrderData();
	
	boolean ifEmptyData();
	
	void displayOffFee(double fee);
	
	void OffFeeCount();
	
	void showOmsOrder(OrderQueryItem oi);
	
	void ifGetDisplay(IpsApiDeliverinfoReq request);
	
	void showOrderCount();
	
}
