/*
 * Dialog button handler that asks the system to install the voice data for text to speech.
 */
package com.evrovan.speech.tts;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

/**
 * Asks the speech engine to install its voice data again.
 */
class ReinstallClickListener implements DialogInterface.OnClickListener {
	final TtsEngine engine;

	ReinstallClickListener(TtsEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Started from the engine's activity so that the installer opens over it.
			engine.activity.startActivity(new Intent(
					TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
		} catch (ActivityNotFoundException e) {
		}
	}
}
