/*
 * Checks how several terminals' scanning paths hand a barcode to the receiving screen. The paths
 * are a serial scan engine that reads only after the scan key, a scanner manager on an older
 * Android, and a vendor broadcast after the screen resumes. Shared helpers open the screen for a
 * device model, press and release keys, and assert that a code reached the screen one time. A last
 * test covers the device-model screen, reached by a long press on the login screen, which shows
 * brand, model and an id and copies them.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.mivonia.business.zt.base.DeviceModelActivity;
import com.mivonia.business.zt.scan.ScanUtils;
import com.zltd.industry.ScannerManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.device.ShadowSerialReadJni;

/**
 * Robolectric defers creating the Application until it is first used.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TerminalTest extends TerminalScanTest {

	/** The serial scan engine (SE955) the app powers on at start on any terminal that has its library. */
	@Test
	public void theSerialEngineReadsOnceTheScanKeyIsPressed() throws Exception {
		ReceiverScanActivity screen = openOn(null);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowSerialReadJni.isOpen();
			}
		});
		// Before the key press the engine does not take the decoded bytes, so a code scanned early
		// never reaches the screen.
		assertFalse(ShadowSerialReadJni.decoded("710000004001".getBytes()));
		press(screen, 110);
		release(screen, 110);
		// After key 110 is pressed and released the engine takes the code with its line ending,
		// and the screen is expected to get the code without it.
		assertTrue(ShadowSerialReadJni.decoded("710000004001\r\n".getBytes()));
		assertReachedOnce(screen, "710000004001");
	}

	/** The SimPhone N1 on its own Android (4.2, SDK 17) reads through the scanner manager. */
	@Test
	public void theSimPhoneN1ScannerManagerReadsOnceTheScanKeyIsPressed() throws Exception {
		// The scan helper is a cached singleton, cleared so that it is made again for the model
		// and SDK level set here.
		ReflectionHelpers.setStaticField(ScanUtils.class, "sInstance", null);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "17");
		ReceiverScanActivity screen = openOn("SimPhoneN1");
		ScannerManager.getInstance().decoded("710000004100".getBytes());
		// A decode before the key press leaves the bill-code field empty.
		assertEquals("", ((TextView) screen.findViewById(R.id.billcode)).getText().toString());
		press(screen, 110);
		release(screen, 110);
		// The surrounding spaces are trimmed before the code reaches the screen.
		ScannerManager.getInstance().decoded(" 710000004101 ".getBytes());
		assertReachedOnce(screen, "710000004101");
	}

	/** A screen that was paused and resumed gets a vendor's code once. */
	@Test
	public void aVendorCodeReachesTheScreenOnceAfterItResumes() throws Exception {
		login();
		Intent intent = new Intent(app(), ReceiverScanActivity.class).putExtra("title", app().getString(R.string.receiver));
		// After the pause and resume, the vendor broadcast must still arrive at the screen, and
		// only once.
		ReceiverScanActivity screen = Robolectric.buildActivity(ReceiverScanActivity.class, intent).setup().pause().resume().get();
		// The length extra is the byte count of the 12-digit code.
		app().sendBroadcast(new Intent("urovo.rcv.message").putExtra("barcode", "710000004201".getBytes()).putExtra("length", 12));
		assertReachedOnce(screen, "710000004201");
	}

	@Test
	public void theDeviceModelScreenShowsAndCopiesBrandModelAndId() throws Exception {
		ShadowBuild.setBrand("iData");
		ShadowBuild.setModel("A4_PLUS");
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// A long press on the exit button opens the device-model screen.
		login.findViewById(R.id.exit).performLongClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(DeviceModelActivity.class.getName(), started.getComponent().getClassName());
		DeviceModelActivity screen = Robolectric.buildActivity(DeviceModelActivity.class, started).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(dialog).getMessage().toString();
		assertEquals("品牌: iData\n型号: A4_PLUS\nIMEI: 861234567890123", shown);
		// The positive button copies the shown text to the clipboard, shows a toast and finishes
		// the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("品牌型号已复制到粘贴板", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		// without the phone-state permission, the placeholder MAC that every device has reported
		// since Android 6.0 is passed over for the serial
		shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		// Build.SERIAL is a final field, so it is set through reflection.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "A4P0001234");
		Robolectric.buildActivity(DeviceModelActivity.class).setup();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.endsWith("IMEI: A4P0001234"));
	}
}
