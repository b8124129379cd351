/*
 * Notification thread for the USB link whose callback is a BatteryMonitor. BatteryReceiver writes
 * the charge state and percentage into contentText and calls onConnected, so each battery
 * broadcast refreshes the connected notification. Style 1 uses the legacy notification call, 2 the
 * builder one, and any other value shows nothing.
 */
package com.evrovan.usb.connect;

import android.content.Context;

import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.communal.BaseConnectThread;
import com.evrovan.communal.NotificationThread;
import com.evrovan.usb.UsbConnect;
import com.evrovan.usb.charge.BatteryMonitor;

public class UsbNotification extends NotificationThread {

	public UsbNotification(Context context, BaseConnectThread connectThread) {
		super(context, connectThread);
		// Created in the constructor, so the monitor exists before the thread starts.
		callback = new BatteryMonitor(this);
	}
	@Override
	public void onConnecting() {
		switch (UsbConnect.CurrentNotifyStyle) {
		case 1:
			super.showLegacyNotification(connectingTitle, contentText,
					connectingIcon, true, connectingNotifyId);
			break;
		case 2:
			super.showBuilderNotification(connectingTitle, contentText,
					connectingIcon, true, connectingNotifyId);
			break;
		default:

		}
	}

	@Override
	public void onConnected() {
		switch (UsbConnect.CurrentNotifyStyle) {
		case 1:
			super.showLegacyNotification(connectedTitle, contentText,
					connectedIcon, false, connectedNotifyId);
			break;
		case 2:
			super.showBuilderNotification(connectedTitle, contentText,
					connectedIcon, false, connectedNotifyId);
			break;
		default:

		}
	}

	@Override
	protected void initResources() {
		this.connectingNotifyId = 20;
		this.connectedNotifyId = 21;
		this.connectingIcon = ResourceStrings.getIconId(context,
				"gs_usb_connecting");
		this.connectedIcon = ResourceStrings.getIconId(context,
				"gs_usb_connected");
		this.connectingTitle = ResourceStrings.getString(context,
				"gs_usb_connecting");
		// This starting text is replaced by BatteryReceiver on each battery broadcast.
		this.contentText = ResourceStrings.getString(context,
				"gs_usb_content_text");
		this.connectedTitle = ResourceStrings.getString(context,
				"gs_usb_connected");
	}
}
