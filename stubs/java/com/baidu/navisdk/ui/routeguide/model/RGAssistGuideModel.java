package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

/**
 * Stand-in for the navigation SDK's assist-guide model: an assist update (1 show, 2 progress,
 * 3 hide) as the bundle the assist panel reads.
 */
public class RGAssistGuideModel {
	private static RGAssistGuideModel sInstance;

	public static synchronized RGAssistGuideModel getInstance() {
		if (sInstance == null) {
			sInstance = new RGAssistGuideModel();
		}
		return sInstance;
	}

	public Bundle getData(int updateType, int assistType, int speed) {
		Bundle bundle = new Bundle();
		bundle.putInt("updatetype", updateType);
		bundle.putInt("assisttype", assistType);
		bundle.putInt("speed", speed);
		return bundle;
	}
}
