package com.baidu.navisdk.model;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

/**
 * Stand-in for the navigation SDK's route-plan model: the points of the route being planned or
 * guided, start first and end last.
 */
public class RoutePlanModel {
	/** The nodes still ahead during guidance, published by the route-guide screen. */
	public static ArrayList<RoutePlanNode> sNavNodeList = new ArrayList<RoutePlanNode>();

	private ArrayList<RoutePlanNode> mNodes = new ArrayList<RoutePlanNode>();
	private RoutePlanNode mPointSelectNode = new RoutePlanNode(null, 0, null, null);

	public synchronized void setRouteInput(ArrayList<RoutePlanNode> nodes) {
		mNodes = new ArrayList<RoutePlanNode>(nodes);
	}

	/** A copy of the route's nodes. */
	public synchronized ArrayList<RoutePlanNode> getRouteInput() {
		return new ArrayList<RoutePlanNode>(mNodes);
	}

	public synchronized RoutePlanNode getEndNode() {
		return mNodes.isEmpty() ? null : mNodes.get(mNodes.size() - 1);
	}

	/** The node's name, else its description (address). */
	public String getNodeName(Context context, RoutePlanNode node, boolean withDescription) {
		if (node.mName != null && node.mName.length() > 0) {
			return withDescription && node.mDescription != null ? node.mName + " " + node.mDescription : node.mName;
		}
		return node.mDescription;
	}

	public RoutePlanNode getPointSelectNode() {
		return mPointSelectNode;
	}
}
