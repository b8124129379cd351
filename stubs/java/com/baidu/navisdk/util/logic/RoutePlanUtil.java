package com.baidu.navisdk.util.logic;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Stand-in for the navigation SDK's route text helpers: distances and times as the guidance
 * panels show them.
 */
public class RoutePlanUtil {

	public enum UnitLangEnum {
		ZH
	}

	/** Appends the distance in metres below 1 km ("850米"), else in km with one decimal ("12.5公里"). */
	public static void formatDistance(int meters, UnitLangEnum lang, StringBuffer out) {
		if (meters < 1000) {
			out.append(Math.max(meters, 0)).append("米");
		} else {
			int tenths = (meters + 50) / 100;
			out.append(tenths / 10);
			if (tenths % 10 != 0) {
				out.append('.').append(tenths % 10);
			}
			out.append("公里");
		}
	}

	/** Seconds as hours and minutes ("1小时20分"); under a minute reads "<1分". */
	public static String formatTime2(int seconds, int style) {
		if (seconds < 60) {
			return "<1分";
		}
		int minutes = (seconds + 59) / 60;
		if (minutes < 60) {
			return minutes + "分";
		}
		return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分");
	}

	public static int getStateBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}
}
