/*
 * Drives the bagging screens against the test server and checks the scan records each screen saves
 * locally, looked up by scan type: "13" for high-speed bagging, "16" for high-speed unbagging and
 * "15" for unpacking. Codes are scanned box first, then bag, then bills, and every bill is
 * expected to carry the box and bag scanned before it. Refused input must leave a toast and save
 * nothing.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.mivonia.business.zt.activity.HighSpeedGetPackageActivity;
import com.mivonia.business.zt.activity.HighSpeedSetPackageActivity;
import com.mivonia.business.zt.activity.UnpackingActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Bagging waybills into a bag (and a box) and unbagging them. */
public class BaggingTest extends ScanTest {

	/**
	 * assertBagged expects the saved records in this scan order.
	 */
	private static final String[] BILLS = { "710000002001", "710000002002", "710000002003" };

	/** The high-speed screens download the box settings first. */
	private static <T extends Activity> T openBoxScreen(Class<T> screen, int title) throws Exception {
		T opened = open(screen, title);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The latest dialog must be the download's ProgressDialog; the cast fails if
				// another dialog was shown after it.
				return !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing();
			}
		});
		return opened;
	}

	/**
	 * A null box expects records with no case number, as unpacking saves them.
	 */
	private static void assertBagged(String scanType, String box, String bag) {
		List<ScanRecord> saved = records(scanType);
		assertEquals(BILLS.length, saved.size());
		for (int i = 0; i < BILLS.length; i++) {
			assertEquals(BILLS[i], saved.get(i).getBillcode());
			assertEquals(bag, saved.get(i).getSetPackage());
			assertEquals(box, saved.get(i).getCaseNo());
		}
	}

	@Test
	public void waybillsAreBaggedIntoABoxAndUnbaggedAgain() throws Exception {
		login();
		HighSpeedSetPackageActivity bagging = openBoxScreen(HighSpeedSetPackageActivity.class, R.string.highSpeedSetPackage);
		// With both lock layouts clicked, the box and bag scanned once are expected on all three
		// bills.
		bagging.findViewById(R.id.boxcode_lock_layout).performClick();
		bagging.findViewById(R.id.packagecode_lock_layout).performClick();
		scan("ZX001000012");
		scan("B20240101");
		for (String bill : BILLS) {
			scan(bill);
		}
		assertBagged("13", "ZX001000012", "B20240101");

		HighSpeedGetPackageActivity unbagging = openBoxScreen(HighSpeedGetPackageActivity.class, R.string.highSpeedGetPackage);
		unbagging.findViewById(R.id.boxcode_lock_layout).performClick();
		unbagging.findViewById(R.id.packagecode_lock_layout).performClick();
		scan("ZX001000012");
		scan("B20240101");
		for (String bill : BILLS) {
			scan(bill);
		}
		// Unbagging the same bills saves its own three records, with the same box and bag.
		assertBagged("16", "ZX001000012", "B20240101");
	}

	@Test
	public void aBagIsUnpackedBillByBill() throws Exception {
		login();
		UnpackingActivity screen = open(UnpackingActivity.class, R.string.unpacking);
		screen.findViewById(R.id.billcode).performClick();
		scan(BILLS[0]);
		// Scanning a bill before any unpacking code is refused with the toast saying the unpacking
		// number is required.
		assertEquals(screen.getString(R.string.unpacking_No) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		// The bag code then goes into the unpacking code field, and every bill is expected to
		// carry it.
		screen.findViewById(R.id.unpackingcode).requestFocus();
		screen.findViewById(R.id.unpackingcode_lock_layout).performClick();
		scan("B20240101");
		for (String bill : BILLS) {
			scan(bill);
		}
		assertBagged("15", null, "B20240101");
	}

	@Test
	public void baggingNeedsTheBoxInBoxModeAndTheBagInBagMode() throws Exception {
		login();
		HighSpeedSetPackageActivity screen = openBoxScreen(HighSpeedSetPackageActivity.class, R.string.highSpeedSetPackage);
		type(screen, R.id.billcode, BILLS[0]);
		screen.findViewById(R.id.topRightBtn).performClick();
		// In the default box mode the typed bill is refused with a toast asking for the box
		// number.
		assertEquals("请扫描或者输入箱号", ShadowToast.getTextOfLatestToast());

		// After switching to bag mode, the same bill is refused for the missing bag code instead.
		screen.findViewById(R.id.setpackage).performClick();
		type(screen, R.id.billcode, BILLS[0]);
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(screen.getString(R.string.packageCode) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());
		// Neither refusal saved a bagging record.
		assertEquals(0, records("13").size());
	}

	@Test
	public void theBagWeightComesFromTheServer() throws Exception {
		login();
		final HighSpeedSetPackageActivity screen = openBoxScreen(HighSpeedSetPackageActivity.class, R.string.highSpeedSetPackage);
		type(screen, R.id.billcode, "710000000301");
		// The weight arrives from the server asynchronously, so the field is polled until it shows
		// 12.5.
		screen.findViewById(R.id.search_weight).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "12.5".equals(((TextView) screen.findViewById(R.id.packageweight)).getText().toString());
			}
		});

		// A bill the server has no weight for gets the no-data toast.
		type(screen, R.id.billcode, "710000009999");
		screen.findViewById(R.id.search_weight).performClick();
		waitForToast(screen.getString(R.string.noData));
	}
}
