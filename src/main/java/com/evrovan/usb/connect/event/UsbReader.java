/*
 * Reader for the USB link. Both of its hooks are left empty, so the reader itself does nothing
 * with the text or reads it receives.
 */
package com.evrovan.usb.connect.event;

import android.content.Context;

import com.evrovan.communal.event.ReaderBase;

/**
 * The USB link's reader: its text goes only to the listeners set on it.
 */
public class UsbReader extends ReaderBase {

	public UsbReader(Context context) {
		super(context);
	}

	@Override
	protected void onDataReceived(String msg) {
	}

	@Override
	protected void onReadData(String tag, String data) {
	}
}
