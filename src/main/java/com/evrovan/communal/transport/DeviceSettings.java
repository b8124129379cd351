/*
 * Reads the stored command set mode from the private "data" preferences.
 */
package com.evrovan.communal.transport;

import android.content.Context;

/**
 * The scanner's command set: 0 the default one, 1 the alternate one, kept in the "data"
 * preferences with the charge thresholds.
 */
public class DeviceSettings {
	public static int getMode(Context context) {
		// Returns 0, the default command set, when no mode has been saved. The 0 argument is
		// MODE_PRIVATE.
		return context.getSharedPreferences("data", 0).getInt("DeviceMode", 0);
	}
}
