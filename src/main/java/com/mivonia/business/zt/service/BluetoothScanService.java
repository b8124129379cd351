package com.mivonia.business.zt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The external scanner service that MyApplication stops on exit.
 */
public class BluetoothScanService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
