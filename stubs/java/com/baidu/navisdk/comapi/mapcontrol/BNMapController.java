package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the navigation map controller (the map renderer is not rebuilt here): it keeps
 * the map's observers, but draws no map, so it reports no map events and has no points, layers
 * or compass to place.
 */
public class BNMapController extends BNSubject {
	private static BNMapController sInstance;
	private final ArrayList<BNMapObserver> mObservers = new ArrayList<BNMapObserver>();

	public static synchronized BNMapController getInstance() {
		if (sInstance == null) {
			sInstance = new BNMapController();
		}
		return sInstance;
	}

	public void addObserver(BNMapObserver observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void deleteObserver(BNMapObserver observer) {
		mObservers.remove(observer);
	}

	/** No map is drawn, so no screen position maps to a place. */
	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint();
	}

	public Object getMapController() {
		return this;
	}

	public void resetCompassPosition(int x, int y, int type) {
	}

	public void showLayer(int layer, boolean show) {
	}

	public void updateLayer(int layer) {
	}
}
