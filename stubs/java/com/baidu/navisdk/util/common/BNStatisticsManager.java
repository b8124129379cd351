package com.baidu.navisdk.util.common;

import android.content.Context;

/**
 * Stand-in for the navigation SDK's usage statistics (a reporting service, not rebuilt here):
 * events are dropped.
 */
public class BNStatisticsManager {

	public static void onEvent(Context context, String eventId, String label) {
	}
}
