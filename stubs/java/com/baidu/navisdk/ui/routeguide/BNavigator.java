package com.baidu.navisdk.ui.routeguide;

import android.content.Context;

import com.baidu.navisdk.ui.routeguide.control.RGViewController;

/**
 * Stand-in for the navigation SDK's guidance page controller: the map's zoom settle time, and
 * placing the compass through the route-guide views.
 */
public class BNavigator {
	/** Milliseconds until a zoom step has reached its new level. */
	public static final int MAP_ZOOM_DELAY = 300;

	private static BNavigator sInstance;

	public static synchronized BNavigator getInstance() {
		if (sInstance == null) {
			sInstance = new BNavigator();
		}
		return sInstance;
	}

	public void updateCompassLocation(Context context) {
		RGViewController.getInstance().updateCompassLocation(context);
	}
}
