package com.baidu.navisdk.ui.routeguide.subview;

import android.os.Bundle;

/**
 * Stand-in for the navigation SDK's base of the route-guide panels: show() and hide() run the
 * panel's onShow() and onHide(), which record whether it is shown.
 */
public abstract class RGBaseView {
	protected ISubViewListener mSubViewListener;
	private boolean mVisible;

	public void show() {
		onShow();
	}

	public void hide() {
		onHide();
	}

	protected void onShow() {
		mVisible = true;
	}

	protected void onHide() {
		mVisible = false;
	}

	public boolean isVisibility() {
		return mVisible;
	}

	public abstract void updateData(Bundle bundle);

	public abstract void destory();
}
