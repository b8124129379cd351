package com.baidu.nplatform.comapi.basestruct;

/**
 * Stand-in for the navigation engine's geographic point: longitude and latitude in 1e-5 degrees
 * (its callers divide both by 100000.0). A point made without coordinates is not valid.
 */
public class GeoPoint {
	private int mLongitudeE6;
	private int mLatitudeE6;

	public GeoPoint() {
	}

	public GeoPoint(int longitudeE6, int latitudeE6) {
		mLongitudeE6 = longitudeE6;
		mLatitudeE6 = latitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public boolean isValid() {
		return mLongitudeE6 != 0 || mLatitudeE6 != 0;
	}

	@Override
	public String toString() {
		return "(" + mLongitudeE6 + "," + mLatitudeE6 + ")";
	}
}
