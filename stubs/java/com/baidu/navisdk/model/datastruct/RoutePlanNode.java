package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the navigation engine's route point: a position (may be unknown), where it came
 * from, a name and a description (an address).
 */
public class RoutePlanNode {
	public GeoPoint mGeoPoint;
	public int mFrom;
	public String mName;
	public String mDescription;

	public RoutePlanNode(GeoPoint geoPoint, int from, String name, String description) {
		mGeoPoint = geoPoint == null ? new GeoPoint() : geoPoint;
		mFrom = from;
		mName = name;
		mDescription = description;
	}

	/** A node can be routed to when it has a position or an address. */
	public boolean isNodeSettedData() {
		return mGeoPoint.isValid() || (mDescription != null && mDescription.length() > 0);
	}

	public void setFrom(int from) {
		mFrom = from;
	}
}
