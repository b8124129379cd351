/*
 * Declares a view that shows a pay code and reads, sets and prices a CzjOrder.
 */
package com.mivonia.business.zt.view;

import com.mivonia.business.zt.bean.czj.CzjOrder;

public interface StationSendView {
	
	void showPayCode(String payCode);
	
	void setCzjPrice(CzjOrder order);
	
	CzjOrder getCzjOrder();
	
	void setCzjOrder(CzjOrder order);
}
