/*
 * Binder returned by the Bluetooth service. A client in the same process casts the IBinder to this
 * class and calls getService.
 */
package com.evrovan.bluetooth.connect;

import android.os.Binder;

/**
 * Hands the bound Bluetooth service to a client in the same process.
 */
public class ATBinder extends Binder {
	private final ATService service;

	ATBinder(ATService service) {
		this.service = service;
	}

	public ATService getService() {
		return service;
	}
}
