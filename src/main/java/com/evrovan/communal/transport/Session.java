package com.evrovan.communal.transport;

import android.content.Context;

import com.evrovan.communal.NotificationThread;

/**
 * 连接的会话
 * 
 */
public class Session {
	// 标记当前的会话状态
	public String tag = "";
	// 通讯类
	public NotificationThread handle;
	// 上下文
	public Context context;

	public Session(NotificationThread notificationThread) {
		this.handle = notificationThread;
		// Reads the context from the handle, so the notification thread passed in must not be
		// null.
		this.context = handle.context;
	}

	/**
	 * Called once the link is up; a plain session has nothing to listen for.
	 */
	public void register() {
	}

	/**
	 * Called when the link has ended.
	 */
	public void unregister() {
	}
}
