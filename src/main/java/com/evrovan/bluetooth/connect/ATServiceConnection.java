/*
 * Holds the ATService handed over when a local binding completes, and drops it, after asking it to
 * disconnect, when the binding is lost.
 */
package com.evrovan.bluetooth.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ATServiceConnection implements ServiceConnection {

	private ATService service = null;

	public ATService getService() {
		return service;
	}

	public boolean isConnected() {
		try {
			if (service == null)
				return false;
			return service.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast only works for a binder from the same process.
		ATBinder atBinder = (ATBinder) binder;
		this.service = atBinder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.service.disconnect();
		service = null;
	}

}
