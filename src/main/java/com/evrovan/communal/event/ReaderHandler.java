/*
 * Runs on the reader's handler thread and turns each coded message back into callbacks. Codes 0
 * and 3 only reach the connected or disconnect listener. Codes 1 and 2 reach the listener if one
 * is set, then always reach the subclass hook. Any other code is ignored.
 */
package com.evrovan.communal.event;

import android.os.Handler;
import android.os.Message;

class ReaderHandler extends Handler {
	final ReaderBase master;
	ReaderHandler(ReaderBase master){
		this.master=master;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (master.connectedListener != null)
				master.connectedListener.Connected();
			break;
		case 1:
			if (master.dataListener != null)
				master.dataListener.DataReceive(msg.obj.toString());
			master.onDataReceived(msg.obj.toString());
			break;
		// The tag comes from the message's own data bundle and the EPC from obj, matching how
		// ReadNotifierImpl packs them.
		case 2:
			if (master.readListener != null)
				master.readListener.ReadDataReceive(msg.getData().getString("tag"),
						msg.obj.toString());
			master.onReadData(msg.getData().getString("tag"), msg.obj.toString());
			break;
		case 3:
			if (master.disconnectListener != null)
				master.disconnectListener.Disconnected();
			break;
		default:
			break;
		}
	}

}
