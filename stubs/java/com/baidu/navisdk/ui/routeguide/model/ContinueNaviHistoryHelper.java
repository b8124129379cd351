package com.baidu.navisdk.ui.routeguide.model;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

/**
 * Stand-in for the navigation SDK's "continue navigation" record: the points still ahead, so an
 * interrupted guidance could resume. Kept in memory.
 */
public class ContinueNaviHistoryHelper {
	private static ContinueNaviHistoryHelper sInstance;
	private final ArrayList<RoutePlanNode> mHistories = new ArrayList<RoutePlanNode>();

	public static synchronized ContinueNaviHistoryHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ContinueNaviHistoryHelper();
		}
		return sInstance;
	}

	public synchronized void clearAllHistories() {
		mHistories.clear();
	}

	public synchronized void addHistory(RoutePlanNode node) {
		mHistories.add(node);
	}
}
