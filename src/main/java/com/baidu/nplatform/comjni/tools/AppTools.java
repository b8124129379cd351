/*
 * Wraps native map utilities: turning a geo string into a point or a bounded point, and measuring
 * the distance between two points. Each method fills a fresh Bundle under fixed keys and hands it
 * to a JNITools call, which writes its results back into the same Bundle for the method to read
 * out.
 */
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.nplatform.comapi.basestruct.ComplexPt;
import com.baidu.nplatform.comapi.basestruct.Point;

public class AppTools {
    public static Point getGeoPointFromString(String geoString) {
        Bundle bundle = new Bundle();
        bundle.putString("strkey", geoString);
        JNITools.TransGeoStr2Pt(bundle);
        // If the native call writes no "ptx" or "pty", Bundle.getInt yields 0 for that key, so a
        // string that cannot be parsed comes back as Point(0, 0) rather than null.
        return new Point(bundle.getInt("ptx"), bundle.getInt("pty"));
    }

    public static ComplexPt getGeoComplexPointFromString(String geoString) {
        // Null or empty input returns null without reaching the native call.
        if (geoString != null && !StringUtils.isEmpty(geoString)) {
            Bundle bundle = new Bundle();
            bundle.putString("strkey", geoString);
            JNITools.TransGeoStr2ComplexPt(bundle);
            ComplexPt complexPt = new ComplexPt();
            Bundle boundBundle = bundle.getBundle("map_bound");
            if (boundBundle != null) {
                Bundle cornerBundle = boundBundle.getBundle("ll");
                if (cornerBundle != null) {
                    // Corner coordinates come back as doubles and the int cast truncates them
                    // toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
                    complexPt.mLL = new Point((int) cornerBundle.getDouble("ptx"), (int) cornerBundle.getDouble("pty"));
                }

                cornerBundle = boundBundle.getBundle("ru");
                if (cornerBundle != null) {
                    complexPt.mRu = new Point((int) cornerBundle.getDouble("ptx"), (int) cornerBundle.getDouble("pty"));
                }
            }

            complexPt.eType = (int) bundle.getDouble("type");
            return complexPt;
        } else {
            return null;
        }
    }

    public static double getDistanceByMc(Point start, Point end) {
        Bundle bundle = new Bundle();
        bundle.putDouble("x1", start.x);
        bundle.putDouble("y1", start.y);
        bundle.putDouble("x2", end.x);
        bundle.putDouble("y2", end.y);
        JNITools.GetDistanceByMC(bundle);
        // Bundle.getDouble returns 0.0 when the native call stores no "distance".
        return bundle.getDouble("distance");
    }
}
