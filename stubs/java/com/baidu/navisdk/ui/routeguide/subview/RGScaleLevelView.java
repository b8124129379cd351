package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the navigation map's scale bar (it measures the drawn map, and no map is drawn
 * here): it shows nothing.
 */
public class RGScaleLevelView {

	public RGScaleLevelView(Context context, View parent) {
	}

	public void show() {
	}

	public void update() {
	}

	public void onUpdateStyle(boolean day) {
	}
}
