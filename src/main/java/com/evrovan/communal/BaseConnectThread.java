/*
 * Common state for a connection thread: the streams a subclass opens, the dispatcher that filters
 * incoming text, the forwarder that passes accepted text to the sender, and the helper that
 * reports a finished connect. Readers fetch these through the getters, so a subclass must assign
 * filter and the streams before starting any reader.
 */
package com.evrovan.communal;

import android.content.Context;

import com.evrovan.communal.event.ReaderBase;
import com.evrovan.communal.listener.StatusListener;
import com.evrovan.communal.transport.ChannelForwarder;
import com.evrovan.communal.transport.DataDispatcher;
import com.evrovan.communal.transport.WriteThread;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseConnectThread extends Thread {

	protected Context context;
	protected StatusListener statusListener = null;
	protected InputStream inputStream = null;
	protected OutputStream outputStream = null;
	public DataDispatcher filter = null;
	protected ChannelForwarder dataCallback = null;
	protected ReaderBase sender = null;
	public ConnectionStateHelper helper = null;

	public BaseConnectThread(Context context, ReaderBase sender) {
		this.context = context;
		this.helper = new ConnectionStateHelper(context);
		this.dataCallback = new ChannelForwarder(sender);
		this.sender = sender;
	}

	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public void write(String data) {
		// Each write gets its own WriteThread at slightly raised priority, so the caller does not
		// block on the stream; String.getBytes uses the platform default charset.
		WriteThread thread = new WriteThread(this, data.getBytes());
		thread.setPriority(Thread.NORM_PRIORITY + 1);
		thread.start();
	}

	public void write(byte[] data) {
		WriteThread thread = new WriteThread(this, data);
		thread.setPriority(Thread.NORM_PRIORITY + 1);
		thread.start();
	}

	public abstract boolean disconnect();

	public StatusListener getStatusListener() {
		return statusListener;
	}

	public DataDispatcher getFilter() {
		return filter;
	}

	public ChannelForwarder getDataCallback() {
		return dataCallback;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

}
