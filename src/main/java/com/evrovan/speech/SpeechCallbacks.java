package com.evrovan.speech;

import android.os.Handler;

public class SpeechCallbacks {
	public static OnFinishSpeech finishListener;// 回调函数
	public static FinishNotifier sink = new FinishNotifierImpl();
	/**
	 * Bound to the main looper, whichever thread first touches this class.
	 */
	static Handler callbackHandler = new FinishHandler();
}
