package com.baidu.navisdk.comapi.poisearch;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the navigation engine's POI search (the engine and its POI data are not rebuilt
 * here): there is no offline POI data and no online search service, so no search is accepted.
 * It keeps the observer and the points the map's background layer would show.
 */
public class BNPoiSearcher extends BNSubject {
	private static BNPoiSearcher sInstance;
	private BNPoiSearcherObserver mObserver;
	private ArrayList<GeoPoint> mBkgCache = new ArrayList<GeoPoint>();

	public static synchronized BNPoiSearcher getInstance() {
		if (sInstance == null) {
			sInstance = new BNPoiSearcher();
		}
		return sInstance;
	}

	public void setObserver(BNPoiSearcherObserver observer) {
		mObserver = observer;
	}

	public void deleteObserver(BNPoiSearcherObserver observer) {
		if (mObserver == observer) {
			mObserver = null;
		}
	}

	/** Whether the search engine of the mode (0 offline, 1 online) was created. */
	public boolean isCreateSuccess(int netMode) {
		return false;
	}

	public boolean asynSpaceSearchByCatalog(int catalogId, SearchCircle circle, int count, int netMode) {
		return false;
	}

	public void cancelQuery() {
	}

	public void updateBkgCache(ArrayList<GeoPoint> points, int catalogIndex) {
		mBkgCache = new ArrayList<GeoPoint>(points);
	}

	public void clearBkgCache() {
		mBkgCache.clear();
	}
}
