/*
 * Passes a finished utterance id on to the listener for finished speech.
 */
package com.evrovan.speech;

/**
 * Passes an engine's finished utterance on to the finish listener.
 */
public interface FinishNotifier {
	void notifyFinished(String utteranceId);
}
