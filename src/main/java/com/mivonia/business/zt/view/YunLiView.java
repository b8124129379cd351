/*
 * Declares three display callbacks, each handed a single result string.
 */
package com.mivonia.business.zt.view;

public interface YunLiView {

	void showQueryReasour(String recode);

	void showPushReasour(String recode);

	void showQueryPackageInfo(String recode);
	
}
