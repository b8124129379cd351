package cn.jpush.android.data;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the push SDK's app condition check: true when the package named by the key is
 * installed at the version named by the value (any version when the value is empty).
 */
public class ConditionChecker {
	public static boolean matches(String key, String value, Context context) {
		if (key == null || key.length() == 0) {
			return false;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(key, 0);
			return value == null || value.length() == 0 || value.equals(info.versionName);
		} catch (Exception e) {
			return false;
		}
	}
}
