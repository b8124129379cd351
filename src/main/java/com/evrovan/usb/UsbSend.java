/*
 * Sends a stored command by id through a MessageSender built on the USB reader, with dialog text
 * that defaults to the gs_send_list resource.
 */
package com.evrovan.usb;

import android.content.Context;

import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.communal.MessageSender;

public class UsbSend {

	/**
	 * BaseInterface is read once when this class is initialized, so BindService must run before
	 * UsbSend is first used.
	 */
	private static MessageSender sendCommandList = new MessageSender(
			UsbConnect.BaseInterface);

	public static void SendContent(Context context, int sendCommandId) {
		sendCommandList.send(1, context, sendCommandId, ResourceStrings
				.getString(context, "gs_send_list"), false);
	}

	public static void SendContent(Context context, int sendCommandId,
			String dialog) {
		sendCommandList.send(1, context, sendCommandId, dialog, false);

	}

	public static void SendContent(Context context, int sendCommandId,
			String dialog, boolean ShowDialog) {
		sendCommandList.send(1, context, sendCommandId, dialog, ShowDialog);

	}
}
