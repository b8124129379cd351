/*
 * Hands received text to one callback, chosen by priority: the instance's local callback first,
 * then the static global one, then the static fallback. Global and fallback are shared by every
 * dispatcher, so setting either affects all instances.
 */
package com.evrovan.communal.transport;

import com.evrovan.communal.callback.FallbackCallback;
import com.evrovan.communal.callback.GlobalCallback;
import com.evrovan.communal.callback.LocalCallback;

/**
 * 数据分发，把收到的数据交给已设置的回调
 * 
 */
public class DataDispatcher {
	private static FallbackCallback fallbackCallback;// 最后使用的回调
	private static GlobalCallback globalCallback;// 全局回调
	private LocalCallback localCallback = null;// 优先使用的回调

	public static void setGlobalCallback(GlobalCallback t) {
		globalCallback = t;
	}

	public static void setFallbackCallback(FallbackCallback t) {
		fallbackCallback = t;
	}

	/*
	 * 按优先级交给第一个已设置的回调处理,返回真则没有任何回调
	 */
	public boolean dispatch(String txt) {
		if (localCallback != null) {
			localCallback.handle(txt);
		} else if (globalCallback != null) {
			globalCallback.handle(txt);
		} else if (fallbackCallback != null) {
			fallbackCallback.handle(txt);
		} else {
			// True means no callback handled the text. False means exactly one callback received
			// it and the lower-priority ones were skipped.
			return true;
		}
		return false;
	}
}
