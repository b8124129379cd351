package com.baidu.navisdk.ui.routeguide.model;

/**
 * Stand-in for the navigation SDK's route-guide screen state.
 */
public class RGCacheStatus {
	/** 1 picks a via point, 2 the end point. */
	public static int sPickPointType;
	public static int sWidth;
	public static int sHeight;
	public static int sOrientation;
	public static int sMapScaleLevelByUser;
}
