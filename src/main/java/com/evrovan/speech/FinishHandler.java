/*
 * Runs on the main thread and passes the text of a code-0 message to the registered
 * speech-finished listener, if there is one. Other codes are ignored.
 */
package com.evrovan.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FinishHandler extends Handler {
	FinishHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && SpeechCallbacks.finishListener != null)
			SpeechCallbacks.finishListener.FinishSpeech(msg.obj.toString());
	}



}
