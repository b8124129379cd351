/*
 * Background thread that connects to a fixed web address and takes the server's Date header as the
 * current time. It then sends the handler one message: GET_TIME_SUCCESSFUL with the Date in obj,
 * or GET_TIME_ERROR on any exception.
 */
package com.mivonia.business.zt.check;

import android.os.Handler;
import android.os.Message;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * 获取网络时间
 */
public class GetTime extends Thread {
	public static final int GET_TIME_SUCCESSFUL = -200;
	public static final int GET_TIME_ERROR = -100;
	private Handler handler;

	public GetTime(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		Date date;
		try {
			URL url = new URL("http://www.baidu.com");
			URLConnection uc = url.openConnection();
			uc.connect();
			date = new Date(uc.getDate());
			msg.obj = date;
			msg.what = GET_TIME_SUCCESSFUL;
		} catch (Exception e) {
			msg.what = GET_TIME_ERROR;
		}
		handler.sendMessage(msg);
	}
}
