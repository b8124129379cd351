/*
 * Turns each received data string into a broadcast carrying it under the "data" extra; setPackage
 * keeps delivery inside this app's own package, and the typed onReadData callback is ignored.
 */
package com.evrovan.bluetooth.connect;

import android.content.Context;
import android.content.Intent;

import com.evrovan.communal.event.ReaderBase;

public class ATDataBroadcaster extends ReaderBase {

	public ATDataBroadcaster(Context context) {
		super(context);
	}

	@Override
	protected void onDataReceived(String data) {
		Intent intent = new Intent();
		intent.setAction("evrovan.intent.action.bluetooth.data");
		intent.setPackage(context.getPackageName());
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onReadData(String type, String data) {
	}

}
