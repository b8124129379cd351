package com.baidu.navisdk.model;

import java.util.HashMap;

/**
 * Stand-in for the navigation SDK's model registry: one model per name.
 */
public class NaviDataEngine {
	private static NaviDataEngine sInstance;
	private final HashMap<String, Object> mModels = new HashMap<String, Object>();

	private NaviDataEngine() {
		mModels.put("RoutePlanModel", new RoutePlanModel());
		mModels.put("PoiSearchModel", new PoiSearchModel());
	}

	public static synchronized NaviDataEngine getInstance() {
		if (sInstance == null) {
			sInstance = new NaviDataEngine();
		}
		return sInstance;
	}

	public Object getModel(String name) {
		return mModels.get(name);
	}
}
