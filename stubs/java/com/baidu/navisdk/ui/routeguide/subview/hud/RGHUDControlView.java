package com.baidu.navisdk.ui.routeguide.subview.hud;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Stand-in for the navigation SDK's head-up display (a mirrored windscreen view): it keeps the
 * latest data and shows nothing.
 */
public class RGHUDControlView {
	private Bundle mData = new Bundle();

	public RGHUDControlView(Activity activity, ViewGroup parent) {
	}

	public void updateData(Bundle data) {
		mData = data;
	}

	public void show() {
	}

	public void dismiss() {
	}

	public void onOrientationChanged() {
	}
}
