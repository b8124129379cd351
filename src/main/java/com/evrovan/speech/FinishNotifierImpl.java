/*
 * Moves the finish notice onto the callback handler's thread instead of the speech engine's.
 */
package com.evrovan.speech;

/**
 * Posts the utterance id to the callback handler, which calls the finish listener on its thread.
 */
class FinishNotifierImpl implements FinishNotifier {
	@Override
	public void notifyFinished(String utteranceId) {
		// The utterance id travels as the message's object, and the what code is 0.
		SpeechCallbacks.callbackHandler.obtainMessage(0, utteranceId)
				.sendToTarget();
	}
}
