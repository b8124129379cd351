/*
 * Broadcasts a scanned code to the rest of the app. sendCode puts the string under the "data"
 * extra of an intent with the Bluetooth scan action and sends it through the given context.
 */
package com.mivonia.business.zt;

import android.content.Context;
import android.content.Intent;

public class ScanCodeSend {

	private final String DATA_KEY = "data";
	private final String ACTION_SCAN = "com.mivonia.business.zt.broadcast.BluetoothScanBroadcast";// 蓝牙扫码
																							// 动作

	public void sendCode(Context context, String data) {
		Intent intent = new Intent(ACTION_SCAN);
		intent.putExtra(DATA_KEY, data);
		context.sendBroadcast(intent);
	}

}
