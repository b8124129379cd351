/*
 * Bluetooth variant of NotificationThread. It supplies notification ids, icons and texts looked up
 * by resource name. It shows a connecting or connected notification in the style
 * BluetoothConnect.CurrentNotifyStyle selects: 0 shows none, 1 uses the legacy API and 2 uses the
 * builder.
 */
package com.evrovan.bluetooth.connect;

import android.content.Context;

import com.evrovan.bluetooth.BluetoothConnect;
import com.evrovan.bluetooth.resource.ResourceStrings;
import com.evrovan.communal.BaseConnectThread;
import com.evrovan.communal.NotificationThread;

public class BluetoothNotification extends NotificationThread {

	public BluetoothNotification(Context context, BaseConnectThread thread) {
		super(context, thread);
	}

	@Override
	protected void initResources() {
		// These ids go into static NotificationThread fields, so every NotificationThread instance
		// shares whichever values were set last.
		connectingNotifyId = 10;
		connectedNotifyId = 11;
		connectingIcon = ResourceStrings.getDrawableId(context,
				"gs_bluetooth_connecting");
		connectedIcon = ResourceStrings.getDrawableId(context,
				"gs_bluetooth_connected");

		connectingTitle = ResourceStrings.getString(context,
				"gs_bluetooth_connecting");
		contentText = ResourceStrings.getString(context,
				"gs_bluetooth_content_text");
		connectedTitle = ResourceStrings.getString(context,
				"gs_bluetooth_connected");
	}

	@Override
	public void onConnecting() {
		switch (BluetoothConnect.CurrentNotifyStyle) {
		case 0:
			break;
		case 1:
			super.showLegacyNotification(connectingTitle, contentText,
					connectingIcon, true, connectingNotifyId);
			break;
		case 2:
			super.showBuilderNotification(connectingTitle, contentText,
					connectingIcon, true, connectingNotifyId);
			break;
		}
	}

	@Override
	public void onConnected() {
		switch (BluetoothConnect.CurrentNotifyStyle) {
		case 0:
			break;
		case 1:
			// isClearable false makes the connected notice ongoing and not clearable, unlike the
			// connecting one.
			super.showLegacyNotification(connectedTitle, contentText,
					connectedIcon, false, connectedNotifyId);
			break;
		case 2:
			super.showBuilderNotification(connectedTitle, contentText,
					connectedIcon, false, connectedNotifyId);
			break;
		}
	}
}
