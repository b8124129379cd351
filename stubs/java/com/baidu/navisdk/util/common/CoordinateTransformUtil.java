package com.baidu.navisdk.util.common;

import android.os.Bundle;

/**
 * Stand-in for the navigation SDK's coordinate conversion: longitude/latitude to spherical
 * Mercator metres ("MCx", "MCy").
 */
public class CoordinateTransformUtil {
	private static final double EARTH_RADIUS = 6378137.0;

	public static Bundle LL2MC(double longitude, double latitude) {
		double x = EARTH_RADIUS * Math.toRadians(longitude);
		double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
		Bundle bundle = new Bundle();
		bundle.putInt("MCx", (int) Math.round(x));
		bundle.putInt("MCy", (int) Math.round(y));
		return bundle;
	}
}
