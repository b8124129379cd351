package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the navigation engine's route planner (the engine and its road network are not
 * rebuilt here). It keeps the points in the RoutePlanModel and lays one leg from each point to the
 * next: between two known positions the leg is the straight line; a point known only by its
 * address can't be placed without a map, so a leg to or from it is NOMINAL_LEG metres long.
 */
public class BNRoutePlaner {
	public static final int NOMINAL_LEG = 1000;
	private static final double EARTH_RADIUS = 6371000.0;

	private static BNRoutePlaner sInstance;
	private int[] mLegs = new int[0];

	public static synchronized BNRoutePlaner getInstance() {
		if (sInstance == null) {
			sInstance = new BNRoutePlaner();
		}
		return sInstance;
	}

	/** Plans a route through the nodes in order, the first being the start; guidance follows it. */
	public boolean setPointsToCalcRoute(ArrayList<RoutePlanNode> nodes, int preference) {
		if (nodes == null || nodes.size() < 2) {
			return false;
		}
		int[] legs = new int[nodes.size() - 1];
		for (int i = 0; i < legs.length; i++) {
			legs[i] = legLength(nodes.get(i).mGeoPoint, nodes.get(i + 1).mGeoPoint);
		}
		synchronized (this) {
			mLegs = legs;
		}
		routePlanModel().setRouteInput(nodes);
		BNRouteGuider.getInstance().onRoutePlanned(legs[0]);
		return true;
	}

	/** The legs' lengths in metres, the first leg starting at the route's start. */
	public synchronized int[] getLegs() {
		return mLegs.clone();
	}

	/** The points not yet reached. */
	public ArrayList<RoutePlanNode> getRemainedDestList() {
		ArrayList<RoutePlanNode> nodes = routePlanModel().getRouteInput();
		int next = BNRouteGuider.getInstance().getCurrentLeg() + 1;
		if (next >= nodes.size()) {
			return new ArrayList<RoutePlanNode>();
		}
		return new ArrayList<RoutePlanNode>(nodes.subList(next, nodes.size()));
	}

	/** No map is drawn, so there is no view to fit the route into. */
	public void zoomToRouteBound() {
	}

	private static RoutePlanModel routePlanModel() {
		return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
	}

	private static int legLength(GeoPoint from, GeoPoint to) {
		if (!from.isValid() || !to.isValid()) {
			return NOMINAL_LEG;
		}
		double lat1 = Math.toRadians(from.getLatitudeE6() / 100000.0);
		double lat2 = Math.toRadians(to.getLatitudeE6() / 100000.0);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 100000.0);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}
}
