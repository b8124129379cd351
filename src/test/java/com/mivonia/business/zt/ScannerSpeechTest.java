/*
 * Tests TTSInterface from start to spoken text. StartTTS starts a voice-data check for a result,
 * and the test returns results through TTSActivityResult; only a passing check creates the
 * TextToSpeech engine. A missing-data result instead shows a dialog whose positive button starts
 * the install activity. Once onInit reports success, Play speaks, and the finish listener set
 * beforehand receives the utterance id.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.evrovan.speech.OnFinishSpeech;
import com.evrovan.speech.TTSInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The speech wrapper over Robolectric's TextToSpeech; no screen of the app uses it, so a plain
 * activity hosts it.
 */
public class ScannerSpeechTest extends AppTest {

	@Test
	public void speaksOnceTheVoiceDataIsThereAndReportsTheEnd() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<String> finished = new ArrayList<String>();
		// The listener is set before StartTTS so it is already in place when the utterance
		// completes.
		TTSInterface.SetOnFinishSpeech(new OnFinishSpeech() {
			@Override
			public void FinishSpeech(String utteranceId) {
				finished.add(utteranceId);
			}
		});
		TTSInterface.StartTTS(activity);
		ShadowActivity.IntentForResult check = shadowOf(activity)
				.getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// missing voice data: the user agrees to install it again, then the check passes
		TTSInterface.TTSActivityResult(check.requestCode,
				TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA);
		AlertDialog reinstall = ShadowAlertDialog.getLatestAlertDialog();
		reinstall.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				shadowOf(activity).getNextStartedActivity().getAction());
		// No engine exists after the missing-data result; only the passing result that follows
		// creates one.
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		TTSInterface.TTSActivityResult(check.requestCode,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// the engine is ready
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

		// Play takes the text and the utterance id that the finish listener later receives.
		TTSInterface.Play("请扫描下一件", "next");
		assertEquals("请扫描下一件", tts.getLastSpokenText());
		// Robolectric's engine reports each utterance done as it speaks it
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList("next"), finished);
	}
}
