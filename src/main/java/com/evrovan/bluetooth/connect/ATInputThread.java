/*
 * Reads the connection's input stream one byte at a time, decodes each byte to a string and
 * forwards it when the dispatcher accepts it. The stream, forwarder and dispatcher are copied from
 * the connection thread at construction, so this thread must be built after the socket is open.
 */
package com.evrovan.bluetooth.connect;

import android.util.Log;

import com.evrovan.communal.BaseConnectThread;
import com.evrovan.communal.transport.ChannelForwarder;
import com.evrovan.communal.transport.DataDispatcher;
import com.evrovan.communal.transport.GbDecoder;

import java.io.IOException;
import java.io.InputStream;

public class ATInputThread extends Thread {

	private String logTag = "ATCommandInput";
	private InputStream inputStream = null;
	private ChannelForwarder dataCallback = null;
	private DataDispatcher filter = null;

	public ATInputThread(BaseConnectThread baseConnectThread) {
		this.inputStream = baseConnectThread.getInputStream();
		this.dataCallback = baseConnectThread.getDataCallback();
		this.filter = baseConnectThread.getFilter();
	}

	protected void readLoop() {
		try {
			while (true) {
				int data = inputStream.read();
				// End of stream (-1) or an IOException, such as from the socket being closed, ends
				// the loop and so the thread.
				if (data != -1) {
					String chars = GbDecoder.decodeGb2312Char(data);
					if (filter.dispatch(chars))
						dataCallback.send(chars);
				} else
					break;
			}
		} catch (IOException e) {
			Log.e(logTag, "read failed");
		}
	}

	@Override
	public void run() {
		super.run();
		readLoop();
	}
}
