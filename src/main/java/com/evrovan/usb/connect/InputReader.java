/*
 * Thread that reads the accessory input in blocks of up to 1024 bytes until stopped, and decodes
 * each byte on its own. It passes each non-empty result to the owner's data callback when the
 * filter's dispatch returns true.
 */
package com.evrovan.usb.connect;

import com.evrovan.communal.BaseConnectThread;
import com.evrovan.communal.transport.ChannelForwarder;
import com.evrovan.communal.transport.DataDispatcher;
import com.evrovan.communal.transport.GbDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputReader extends Thread {

	private InputStream input = null;
	private ChannelForwarder sink = null;
	private boolean stopped = false;
	private DataDispatcher filter = null;
	private int length;
	private byte[] buffer;

	/**
	 * Input, sink and filter are taken from the owner once, here, so the owner's streams must
	 * already exist when the reader is built.
	 */
	public InputReader(BaseConnectThread owner) {
		input = owner.getInputStream();
		sink = owner.getDataCallback();
		filter = owner.getFilter();
		buffer = new byte[1024];
	}

	protected void readLoop() {
		while (!this.stopped) {
			if (input != null) {
				try {

					length = this.input.read(buffer, 0, buffer.length);
					
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							Integer nextbyte = Integer.valueOf(buffer[i]);
							// Java bytes are signed, so adding 256 maps, for example, -80 to 176
							// and keeps the value within 0 to 255.
							if (nextbyte < 0)
								nextbyte += 256;
							String nextbit = GbDecoder
									.decodeGb2312Char(nextbyte);
							if (filter.dispatch(nextbit)) {
								if (!nextbit.equals("")) {
									sink.send(nextbit);
								}
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	@Override
	public void run() {
		super.run();
		readLoop();
	}
}
