package com.evrovan.speech;

/**
 * Told, on the main thread, that the text with this utterance id has been spoken.
 */
public interface OnFinishSpeech {
	void FinishSpeech(String utteranceId);
}
