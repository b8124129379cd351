/*
 * Runs the receiver scan screen once per model string, on terminals whose scan engine goes through
 * BarcodeJNI. openOn opens the screen as that model. ShadowBarcodeJNI.decoded reports whether the
 * engine took a code, and assertReachedOnce checks that the code reached the screen once.
 * ShadowBarcodeJNI holds static platform state, so every test returns it to platform 1.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.zebra.adc.decoder.BarCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.Collection;

import standin.device.ShadowBarcodeJNI;

/** The terminals with the built-in scan engine (BarcodeJNI): the engine itself or the camera decoder. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScanEngineTest extends TerminalScanTest {
	/**
	 * Key codes that start a read; key 91 is not one of them.
	 */
	private static final int[] SCAN_KEYS = {96, 110, 141, 102, 103};

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> models() {
		return Arrays.asList(new Object[][] {{"A4_PLUS"}, {"Android TD"}});
	}

	private final String model;

	public ScanEngineTest(String model) {
		this.model = model;
	}

	@After
	public void plainEngine() {
		// The second test switches to platform 4, and this static setting would otherwise carry
		// into later tests.
		ShadowBarcodeJNI.setPlatform(1);
	}

	@Test
	public void theEngineReadsWhileAScanKeyIsDown() throws Exception {
		ReceiverScanActivity screen = openOn(model);
		// With no key down, the engine takes no code.
		assertFalse(ShadowBarcodeJNI.decoded("710000002000".getBytes()));
		for (int i = 0; i < SCAN_KEYS.length; i++) {
			// Each key gets its own code, 710000002001 to 710000002005, so each read is checked
			// separately.
			String code = "71000000200" + (i + 1);
			press(screen, SCAN_KEYS[i]);
			assertTrue(ShadowBarcodeJNI.decoded(code.getBytes()));
			release(screen, SCAN_KEYS[i]);
			assertReachedOnce(screen, code);
		}
		press(screen, 110);
		// Releasing key 91 after pressing 110 leaves the engine taking no code, as the next check
		// shows.
		release(screen, 91);
		assertFalse(ShadowBarcodeJNI.decoded("710000002009".getBytes()));
	}

	@Test
	public void theCameraDecoderReadsWhileTheScanKeyIsDown() throws Exception {
		ShadowBarcodeJNI.setPlatform(4);
		// Platform 4 together with this device code selects the camera decoder, which delivers its
		// reads through BarCodeReader.
		ShadowSystemProperties.override("persist.idata.device.code", "KB172V100");
		ReceiverScanActivity screen = openOn(model);
		press(screen, 110);
		BarCodeReader.decoded(3, "710000002101".getBytes());
		release(screen, 110);
		assertReachedOnce(screen, "710000002101");

		// With the key released, a camera read no longer reaches the waybill field, which keeps
		// the earlier code.
		BarCodeReader.decoded(3, "710000002102".getBytes());
		assertEquals("710000002101", ((TextView) screen.findViewById(R.id.billcode)).getText().toString());
	}
}
