package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

import com.baidu.navisdk.ui.routeguide.subview.BNavR;

/**
 * Stand-in for the navigation SDK's simple-guide model: the next turn (icon, road name) and the
 * distances of the current segment, as the bundles the simple-guide panel reads.
 */
public class RGSimpleGuideModel {
	/** The latest next-turn data. */
	public static Bundle sSimpleGuideBundle = new Bundle();

	private static RGSimpleGuideModel sInstance;

	public static synchronized RGSimpleGuideModel getInstance() {
		if (sInstance == null) {
			sInstance = new RGSimpleGuideModel();
		}
		return sInstance;
	}

	/** An update of the given type for the segment, with the next turn's icon and road name. */
	public Bundle getData(int updateType, int remainDist, int startDist) {
		sSimpleGuideBundle.putInt("remain_dist", remainDist);
		sSimpleGuideBundle.putInt("start_dist", startDist);
		Bundle bundle = new Bundle();
		bundle.putInt("updatetype", updateType);
		bundle.putInt("remain_dist", remainDist);
		bundle.putInt("start_dist", startDist);
		if (sSimpleGuideBundle.containsKey("resid")) {
			bundle.putInt("resid", sSimpleGuideBundle.getInt("resid"));
		}
		if (sSimpleGuideBundle.containsKey("road_name")) {
			bundle.putString("road_name", sSimpleGuideBundle.getString("road_name"));
		}
		return bundle;
	}

	/** The first turn of a planned route: turn type, its distance and road, the route's length. */
	public Bundle getDataFromRouteResult(int turnType, int remainDist, String roadName, int totalDist,
			int startDist) {
		Bundle bundle = new Bundle();
		bundle.putInt("updatetype", 1);
		bundle.putInt("resid", BNavR.gTurnIconID[turnType]);
		bundle.putInt("remain_dist", remainDist);
		bundle.putInt("start_dist", startDist);
		bundle.putString("road_name", roadName);
		bundle.putInt("totaldist", totalDist);
		return bundle;
	}
}
