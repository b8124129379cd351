package com.baidu.navisdk.model;

import com.baidu.navisdk.model.datastruct.SearchPoi;

import java.util.ArrayList;

/**
 * Stand-in for the navigation SDK's POI search model: the results of the last search.
 */
public class PoiSearchModel {
	private ArrayList<SearchPoi> mPoiList = new ArrayList<SearchPoi>();

	public ArrayList<SearchPoi> getPoiList() {
		return mPoiList;
	}
}
