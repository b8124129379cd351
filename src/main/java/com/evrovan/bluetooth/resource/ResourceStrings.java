/*
 * Aliases for the util lookups. get returns null and getDrawableId returns 0 when the name is
 * missing.
 */
package com.evrovan.bluetooth.resource;

import android.content.Context;

/**
 * The same name lookup as bluetooth.util.ResourceStrings, under the names some classes call.
 */
public class ResourceStrings extends com.evrovan.bluetooth.util.ResourceStrings {

	public static String get(Context context, String name) {
		// Delegates straight to the parent lookup, so the two classes always agree.
		return getString(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIconId(context, name);
	}
}
