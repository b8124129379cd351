/*
 * Takes the bound ATService from its ServiceBinder on connection, and on disconnect closes the
 * accessory connection and then clears it; UsbConnect reads it through getService.
 */
package com.evrovan.usb.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class UsbServiceConnection implements ServiceConnection {

	private ATService service = null;

	public ATService getService() {
		return service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		ServiceBinder ownService = ((ServiceBinder) binder);
		service = ownService.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.disconnect();
		service = null;

	}
}
