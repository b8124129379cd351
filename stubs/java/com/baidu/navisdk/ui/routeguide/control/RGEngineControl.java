package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the navigation SDK's engine access of the route-guide screen: the route's figures
 * as the stand-in guidance has reached them, and new via or end points, which plan the route
 * again from the car over the points ahead.
 */
public class RGEngineControl {
	/** Turn types of BNavR.gTurnIconID. */
	private static final int TURN_VIA = 20;
	private static final int TURN_DEST = 21;

	private static RGEngineControl sInstance;

	public static synchronized RGEngineControl getInstance() {
		if (sInstance == null) {
			sInstance = new RGEngineControl();
		}
		return sInstance;
	}

	/** Metres left to the end of the route. */
	public int getTotalDistance() {
		int[] legs = BNRoutePlaner.getInstance().getLegs();
		int leg = BNRouteGuider.getInstance().getCurrentLeg();
		if (leg >= legs.length) {
			return 0;
		}
		int total = BNRouteGuider.getInstance().getRemainDist();
		for (int i = leg + 1; i < legs.length; i++) {
			total += legs[i];
		}
		return total;
	}

	/** Seconds left at the guidance speed. */
	public int getTotalTime() {
		return getTotalDistance() / BNRouteGuider.getInstance().getSpeed();
	}

	/** Metres to the next point. */
	public int getFirstRemainDist() {
		return BNRouteGuider.getInstance().getRemainDist();
	}

	/** The next point's name. */
	public String getFirstRoadName() {
		RoutePlanNode next = nextNode();
		return next == null ? null : routePlanModel().getNodeName(null, next, false);
	}

	/** A via point, or the destination for the last. */
	public int getFirstTurnType() {
		ArrayList<RoutePlanNode> nodes = routePlanModel().getRouteInput();
		return BNRouteGuider.getInstance().getCurrentLeg() + 2 >= nodes.size() ? TURN_DEST : TURN_VIA;
	}

	/** The stand-in engine takes no fixes, so the car is at the point it passed last. */
	public GeoPoint getCarGeoPoint() {
		ArrayList<RoutePlanNode> nodes = routePlanModel().getRouteInput();
		int leg = BNRouteGuider.getInstance().getCurrentLeg();
		return leg < nodes.size() ? nodes.get(leg).mGeoPoint : new GeoPoint();
	}

	public boolean addViaPtToCalcRoute(GeoPoint point) {
		return addViaPoint(new RoutePlanNode(point, 0, null, null));
	}

	public boolean addViaPtToCalcRoute(SearchPoi poi) {
		return addViaPoint(new RoutePlanNode(poi.mViewPoint, 0, poi.mName, null));
	}

	public void setEndPtToCalcRoute(GeoPoint point) {
		ArrayList<RoutePlanNode> ahead = BNRoutePlaner.getInstance().getRemainedDestList();
		if (!ahead.isEmpty()) {
			ahead.remove(ahead.size() - 1);
		}
		ahead.add(new RoutePlanNode(point, 0, null, null));
		planFromCar(ahead);
	}

	private boolean addViaPoint(RoutePlanNode via) {
		ArrayList<RoutePlanNode> ahead = BNRoutePlaner.getInstance().getRemainedDestList();
		if (ahead.isEmpty()) {
			return false;
		}
		ahead.add(0, via);
		return planFromCar(ahead);
	}

	private boolean planFromCar(ArrayList<RoutePlanNode> ahead) {
		ArrayList<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
		nodes.add(new RoutePlanNode(getCarGeoPoint(), 1, null, null));
		nodes.addAll(ahead);
		return BNRoutePlaner.getInstance().setPointsToCalcRoute(nodes, 1);
	}

	private RoutePlanNode nextNode() {
		ArrayList<RoutePlanNode> nodes = routePlanModel().getRouteInput();
		int next = BNRouteGuider.getInstance().getCurrentLeg() + 1;
		return next < nodes.size() ? nodes.get(next) : null;
	}

	private static RoutePlanModel routePlanModel() {
		return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
	}
}
