package com.baidu.navisdk.ui.routeguide.subview;

/**
 * Stand-in for the navigation SDK's route-guide screen callbacks, implemented by the screen that
 * hosts the panels.
 */
public interface ISubViewListener {
	void onExitDialogTimeOut();

	void onExitDialogConfirm();

	void onMenuSelectedRouteDetail();

	void onMenuSelectedRoutePlan();

	void onEnlargeRoadMapImgTouch();

	void onEnlargeRoadMapShowStart();

	void onEnlargeRoadMapHideStart();

	void onEnlargeRoadMapHideEnd();
}
