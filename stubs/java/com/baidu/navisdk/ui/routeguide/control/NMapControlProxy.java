package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;

/**
 * Stand-in for the navigation map's control proxy (the map renderer is not rebuilt here): it
 * keeps the view state (centre, zoom level 3..19) and the layer settings it is given, with no
 * map drawn to show them.
 */
public class NMapControlProxy {
	private static NMapControlProxy sInstance;
	private MapStatus mMapStatus = new MapStatus();
	private int mLayerMode;
	private boolean mTraffic;

	public static synchronized NMapControlProxy getInstance() {
		if (sInstance == null) {
			sInstance = new NMapControlProxy();
		}
		return sInstance;
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	public void animateTo(MapStatus status, int durationMs) {
		if (status != null) {
			mMapStatus = status;
		}
	}

	public int getZoomLevel() {
		return (int) mMapStatus._Level;
	}

	public void zoomIn() {
		mMapStatus._Level = Math.min(19, getZoomLevel() + 1);
	}

	public void zoomOut() {
		mMapStatus._Level = Math.max(3, getZoomLevel() - 1);
	}

	/** No map is drawn, so no screen position maps to a place. */
	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint();
	}

	public void setLayerMode(int mode) {
		mLayerMode = mode;
	}

	public void showLayer(int layer, boolean show) {
	}

	public void updateLayer(int layer) {
	}

	public void showTrafficMap(boolean show) {
		mTraffic = show;
	}

	public void switchITSMode(boolean on) {
		mTraffic = on;
	}
}
