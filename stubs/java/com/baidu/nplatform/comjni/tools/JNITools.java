package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

/**
 * Stand-in for the navigation engine's native tools (its native library is not rebuilt here).
 * The geo-string conversions read the engine's own string format and write nothing back; the
 * distance between two map points is their plane distance.
 */
public class JNITools {

	public static void TransGeoStr2Pt(Bundle bundle) {
	}

	public static void TransGeoStr2ComplexPt(Bundle bundle) {
	}

	public static void GetDistanceByMC(Bundle bundle) {
		double dx = bundle.getDouble("x2") - bundle.getDouble("x1");
		double dy = bundle.getDouble("y2") - bundle.getDouble("y1");
		bundle.putDouble("distance", Math.sqrt(dx * dx + dy * dy));
	}
}
