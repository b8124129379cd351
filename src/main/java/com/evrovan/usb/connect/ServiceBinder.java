/*
 * Binder returned by the USB service. A same-process client casts to this class to reach the
 * service.
 */
package com.evrovan.usb.connect;

import android.os.Binder;

/**
 * Hands the bound USB service to a client in the same process.
 */
public class ServiceBinder extends Binder {
	private final ATService service;

	ServiceBinder(ATService service) {
		this.service = service;
	}

	public ATService getService() {
		return service;
	}
}
