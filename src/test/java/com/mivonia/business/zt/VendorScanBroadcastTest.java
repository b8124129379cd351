/*
 * Each parameter row runs in a fresh app as one model. The test presses the scan key, checks that
 * any expected start broadcast was sent, then sends the vendor's broadcast with the code in that
 * vendor's extra. The code must then reach the waybill field and the scan bus once.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.mivonia.business.zt.scan.ScanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;

/**
 * The terminals whose scanner service broadcasts each code (a vendor action and extra), and the
 * vendor broadcasts the app takes on every model. The scan key is pressed and released first, as
 * the user does; where the app starts the vendor's scanner on the key, that start is sent.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VendorScanBroadcastTest extends TerminalScanTest {
	private static final String CODE = "710000003001";

	/**
	 * Test names show the model and action. Rows with a null model run on the default model.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
	public static Collection<Object[]> broadcasts() {
		// Columns are model, action, extra, code payload, and the action expected after the key,
		// or null. For the urovo row, the bytes hold two NULs after the code, while the length
		// sent is 12, so the NULs must not reach the field.
		return Arrays.asList(new Object[][] {
				{"PE900", "action_barcode_broadcast", "key_barcode_string", CODE, null},
				{"521", "com.kaicom.action.GET_SCANDATA", "data", CODE, "com.kaicom.action.START_SCAN"},
				{"SHT30", "com.android.server.scannerservice.broadcast", "scannerdata", CODE, null},
				{"C40", "com.android.server.scannerservice.broadcast", "scannerdata", CODE, null},
				{"SimPhoneN1", "android.intent.action.GET_SCANDATA", "android.intent.extra.SCAN_DATA", CODE.getBytes(),
						"android.intent.action.SCANKEY_SWITCH"},
				{"Simphone N2", "android.intent.action.GET_SCANDATA", "android.intent.extra.SCAN_DATA", CODE.getBytes(), null},
				{"NLS-MT6050", "ACTION_BAR_SCAN", "EXTRA_SCAN_DATA", CODE, null},
				{null, "urovo.rcv.message", "barcode", (CODE + "\0\0").getBytes(), null},
				{null, "SpBarCodeBroadcastReceiver", "SpBarCodeInfo", CODE, null},
				{null, "android.intent.action.SCAN_RESULT", "scan_result", CODE, null},
				{null, "com.sim.action.SIMSCAN", "value", CODE, null}});
	}

	private final String model;
	private final String action;
	private final String extra;
	/**
	 * A String or byte[], as the vendor sends it.
	 */
	private final Object code;
	/**
	 * null where no start broadcast is checked.
	 */
	private final String start;

	public VendorScanBroadcastTest(String model, String action, String extra, Object code, String start) {
		this.model = model;
		this.action = action;
		this.extra = extra;
		this.code = code;
		this.start = start;
	}

	@Test
	public void theVendorsCodeReachesTheScreenOnce() throws Exception {
		// ScanUtils is one per process: each test is a new process of the app
		ReflectionHelpers.setStaticField(ScanUtils.class, "sInstance", null);
		ReceiverScanActivity screen = openOn(model);
		press(screen, 110);
		release(screen, 110);
		if (start != null) {
			boolean sent = false;
			for (Intent i : shadowOf(app()).getBroadcastIntents()) {
				// Any broadcast sent so far counts, and |= keeps the flag true once seen.
				sent |= start.equals(i.getAction());
			}
			assertTrue(sent);
		}
		Intent broadcast = new Intent(action);
		if (code instanceof byte[]) {
			// length is always the bare code's length, 12, even when the bytes carry trailing
			// NULs.
			broadcast.putExtra(extra, (byte[]) code).putExtra("length", CODE.length());
		} else {
			broadcast.putExtra(extra, (String) code);
		}
		app().sendBroadcast(broadcast);
		// The expected value is the string CODE, whatever the payload type.
		assertReachedOnce(screen, CODE);
	}
}
