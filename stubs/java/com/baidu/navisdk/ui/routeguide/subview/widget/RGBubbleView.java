package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the navigation SDK's map bubble: a label for a point picked on the map. With no
 * map drawn it is shown as a plain label, not pinned to the point.
 */
public class RGBubbleView {
	private final TextView mView;
	private GeoPoint mGeoPoint;
	private boolean mShowButton;

	public RGBubbleView(Activity activity) {
		mView = new TextView(activity);
		mView.setVisibility(View.GONE);
	}

	public void setBtnShow(boolean show) {
		mShowButton = show;
	}

	public void setMapController(Object mapController) {
	}

	public View getView() {
		return mView;
	}

	public void showBubble(GeoPoint point, String title, String subTitle, int offsetY, boolean animate,
			View.OnClickListener listener) {
		mGeoPoint = point;
		mView.setText(subTitle == null ? title : title + "\n" + subTitle);
		mView.setOnClickListener(listener);
		mView.setVisibility(View.VISIBLE);
	}

	public boolean isShow() {
		return mView.getVisibility() == View.VISIBLE;
	}

	public void hide() {
		mView.setVisibility(View.GONE);
	}

	public GeoPoint getGeoPt() {
		return mGeoPoint;
	}
}
