/*
 * Resolves resource names at run time in the app's own package, so library code can use strings
 * and icons without compiled resource ids.
 */
package com.evrovan.bluetooth.util;

import android.content.Context;

/**
 * Looks the library's strings and icons up by name in the app's resources.
 */
public class ResourceStrings {

	/**
	 * Returns null when the app has no string of that name.
	 */
	public static String getString(Context context, String name) {
		// getIdentifier returns 0 for an unknown name, which is the case the next line checks.
		int id = context.getResources().getIdentifier(name, "string",
				context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/**
	 * Returns 0 when the app has no drawable of that name.
	 */
	public static int getIconId(Context context, String name) {
		// For example, an unknown icon name returns 0, which callers must treat as no icon.
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}
}
