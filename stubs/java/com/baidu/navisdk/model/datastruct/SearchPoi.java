package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the navigation engine's POI search result.
 */
public class SearchPoi {
	public GeoPoint mViewPoint = new GeoPoint();
	public String mName;
}
