/*
 * Provides helpers for terminal scan tests. openOn sets the device model, if one is given, before
 * login() first touches the lazily loaded application, so the app starts up as that model, and
 * then it opens the pickup scan screen. press and release send a scan-key event and drain the main
 * looper so handlers run before the next step. assertReachedOnce checks the scan result three
 * ways: the waybill field, the broadcasts on the scan bus and the beeps played for them.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.mivonia.business.zt.broadcast.BluetoothScanBroadcast;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app on a terminal model (Build.MODEL is set before MyApplication starts, as the
 * subclasses load the application lazily), logs in and opens the pickup scan screen.
 */
public abstract class TerminalScanTest extends ScanTest {

	protected ReceiverScanActivity openOn(String model) throws Exception {
		// A null model leaves Build.MODEL as the runner set it, so the test runs on the default
		// device.
		if (model != null) {
			ShadowBuild.setModel(model);
		}
		login();
		return open(ReceiverScanActivity.class, R.string.receiver);
	}

	protected static void press(Activity screen, int key) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		// Idling runs whatever the key handler posted, so the caller's next step sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void release(Activity screen, int key) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The code is in the waybill field, went onto the scan bus once and each code on the bus beeped. */
	protected static void assertReachedOnce(Activity screen, String code) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, ((TextView) screen.findViewById(R.id.billcode)).getText().toString());
		int times = 0;
		int codes = 0;
		// codes counts every scan-bus broadcast, while times counts only those whose data extra
		// equals the code. A code sent twice gives times 2 and fails.
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			if (BluetoothScanBroadcast.ACTION_SCAN.equals(sent.getAction())) {
				codes++;
				if (code.equals(sent.getStringExtra("data"))) {
					times++;
				}
			}
		}
		assertEquals(1, times);
		// The beep pool is read by reflection from the application's scanHandler field. One
		// playback is expected per bus broadcast, so an extra or missing beep shows as a mismatch.
		SoundPool beeps = ReflectionHelpers.getField(ReflectionHelpers.getField(app(), "scanHandler"), "soundPool");
		assertEquals(codes, shadowOf(beeps).getResourcePlaybacks(R.raw.beep).size());
	}
}
