/*
 * Writes one byte array to a connection's output stream on its own thread, then flushes. The
 * stream is taken from the connection when the thread is built. A null stream makes the write a
 * no-op, and any write error is printed and dropped, so the caller gets no failure signal.
 */
package com.evrovan.communal.transport;

import com.evrovan.communal.BaseConnectThread;

import java.io.IOException;
import java.io.OutputStream;

public class WriteThread extends Thread {
	private OutputStream os;	// 输出流
	/**
	 * The array is kept by reference, so changes made to it before run still reach the write.
	 */
	private byte[] data = null;	// 数据

	public WriteThread(BaseConnectThread mConnectThread, byte[] data) {
		this.data = data;

		this.os = mConnectThread.getOutputStream();
	}
	private void WriteData (byte[] data) throws IOException {

		if (this.os != null){
			// 写数据
			this.os.write(data);
			this.os.flush();
		}
	}
	@Override
	public void run() {
		try {
			// 写数据
			WriteData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	
	}
}
