package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

/**
 * Stand-in for the navigation SDK's route overview drawn over the map (no map is drawn here): it
 * keeps the destination and the route's distance and time.
 */
public class RGRouteDescWindow {
	private String mEndName;
	private int mDistance;
	private int mTime;
	private boolean mShown;

	public RGRouteDescWindow(Activity activity, MapGLSurfaceView mapView, ISubViewListener listener) {
	}

	public void show() {
		mShown = true;
	}

	public void setDistanceAndTime(int distance, int time) {
		mDistance = distance;
		mTime = time;
	}

	public void setEndName(String endName) {
		mEndName = endName;
	}
}
