package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the navigation engine's search area: a centre and a radius in metres.
 */
public class SearchCircle {
	public GeoPoint mCenter;
	public int mRadius;

	public SearchCircle(GeoPoint center, int radius) {
		mCenter = center;
		mRadius = radius;
	}

	@Override
	public String toString() {
		return mCenter + " r=" + mRadius;
	}
}
