package com.evrovan.speech;

import android.os.Handler;

public class SpeechCallbacks {
	public static OnFinishSpeech finishListener;// 回调函数
	public static FinishNotifier sink = new FinishNotifierImpl();
	/**
	 * Created on class load, so it binds to the looper of the thread that first touches this
	 * class.
	 */
	static Handler callbackHandler = new FinishHandler();
}
