package com.baidu.navisdk.util;

import android.content.res.Resources;

/**
 * Stand-in for the navigation SDK's system facts: the screen density.
 */
public class SysOSAPI {
	public static float density = Resources.getSystem().getDisplayMetrics().density;
}
