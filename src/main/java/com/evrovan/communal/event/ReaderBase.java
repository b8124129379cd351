/*
 * Keeps a reader's four optional listeners and the notifiers that feed them. Any thread may call a
 * notifier, and each one only posts a coded message to handler: 0 connected, 1 data, 2 read, 3
 * disconnected. ReaderHandler later runs the matching listener on the handler's thread, and for
 * data and reads it also runs the subclass hook. Notifiers read handler when they are called, not
 * when they are built, so its later field order does no harm. Listeners may stay null, and a null
 * listener is simply skipped.
 */
package com.evrovan.communal.event;

import android.content.Context;
import android.os.Handler;

import com.evrovan.OnConnectedListener;
import com.evrovan.OnDataReceive;
import com.evrovan.OnDisconnectListener;
import com.evrovan.OnReadDataReceive;

public abstract class ReaderBase {
	OnDataReceive dataListener = null;
	OnReadDataReceive readListener = null;
	OnConnectedListener connectedListener = null;
	OnDisconnectListener disconnectListener = null;
	public ConnectedNotifier connectedNotifier = new ConnectedNotifierImpl(
			this);
	public DisconnectNotifier disconnectNotifier = new DisconnectNotifierImpl(
			this);
	public DataNotifier dataNotifier = new DataNotifierImpl(this);
	public ReadNotifier readNotifier = new ReadNotifierImpl(this);
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the reader. That
	 * thread must have a looper, and all listener callbacks run there.
	 */
	protected Handler handler = new ReaderHandler(this);
	protected Context context=null;
	public ReaderBase(Context context) {
		this.context = context;
	}

	/**
	 * 连接上,回调函数
	 * @param listener
	 */
	public void setConnectedListener(OnConnectedListener listener) {
		connectedListener = listener;
	}

	/**
	 * 数据回调
	 * @param listener
	 */
	public void setDataListener(OnDataReceive listener) {
		dataListener = listener;
	}

	/**
	 * 断开连接回调
	 * @param listener
	 */
	public void setDisconnectListener(OnDisconnectListener listener) {
		disconnectListener = listener;
	}

	/**
	 * 读取数据回调
	 * @param listener
	 */
	public void setReadListener(OnReadDataReceive listener) {
		readListener = listener;
	}
	protected abstract void onDataReceived(String msg);
	protected abstract void onReadData(String tag, String data);

}
