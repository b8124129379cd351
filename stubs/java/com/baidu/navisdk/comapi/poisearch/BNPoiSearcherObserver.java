package com.baidu.navisdk.comapi.poisearch;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.model.datastruct.SearchPoi;

import java.util.ArrayList;

/**
 * Stand-in for the POI searcher's observer: type 3 events 258 (found) and 259 (failed) carry a
 * SearchArg.
 */
public abstract class BNPoiSearcherObserver {

	public static class SearchArg {
		public int mNetMode;
		public ArrayList<SearchPoi> mPoiList = new ArrayList<SearchPoi>();
	}

	public abstract void update(BNSubject subject, int type, int event, Object data);
}
