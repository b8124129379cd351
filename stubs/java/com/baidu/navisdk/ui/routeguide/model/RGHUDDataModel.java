package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

/**
 * Stand-in for the navigation SDK's head-up display model: the car's heading, which the
 * stand-in engine does not know.
 */
public class RGHUDDataModel {
	private static RGHUDDataModel sInstance;
	private final Bundle mData = new Bundle();

	public static synchronized RGHUDDataModel getInstance() {
		if (sInstance == null) {
			sInstance = new RGHUDDataModel();
		}
		return sInstance;
	}

	public Bundle getData() {
		return mData;
	}
}
