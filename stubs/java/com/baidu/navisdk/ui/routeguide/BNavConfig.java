package com.baidu.navisdk.ui.routeguide;

/**
 * Stand-in for the navigation SDK's guidance settings: guided by the device's position (locate
 * mode 1; 2 is a demo drive), with no real-time traffic and no online re-routing.
 */
public class BNavConfig {
	public static int pRGLocateMode = 1;
	public static boolean pRGRoadConditionEnable = false;
	public static boolean pRGNetRefreshEnable = false;
}
