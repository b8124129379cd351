/*
 * Tests the waybill-tracking screens against scans seeded in the server's store. A bill code that
 * is typed, sent on the scan bus or read by the camera opens the track list with that code. The
 * list rows show date and site or operator text, and the history screen keeps each look-up. Scans
 * are ignored while the tracking screen is stopped. rowsFilled waits for the adapter count and
 * lays the list out so rows can be read. opened asserts the started intent and builds the list
 * screen from it.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.activity.ExpressCheckActivity;
import com.mivonia.business.zt.activity.ExpressCheckListActivity;
import com.mivonia.business.zt.activity.HistoryCheckActivity;
import com.mivonia.business.zt.broadcast.BluetoothScanBroadcast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class TrackTest extends AppTest {

	/**
	 * Package-level and static so TruckForecastTest logs in the same way. The first two arguments
	 * match the siteCode and userCode that scan() stores.
	 */
	static void login() throws Exception {
		login("1001", "0001", "123456");
	}

	/**
	 * Adds one scan record to the server's store. The scanType decides which operation text a
	 * track row shows: here 1 and 2 give the two texts asserted below.
	 */
	private void scan(String billcode, String scanType, String siteName, String userName, String entryTime) {
		JsonObject scan = new JsonObject();
		scan.addProperty("billcode", billcode);
		scan.addProperty("scanType", scanType);
		scan.addProperty("siteCode", "1001");
		scan.addProperty("siteName", siteName);
		scan.addProperty("userCode", "0001");
		scan.addProperty("userName", userName);
		scan.addProperty("entryTime", entryTime);
		server.store().addScan(scan);
	}

	private static ListView rowsFilled(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter can be null until the screen's request completes, hence both checks.
				// Exactly count rows are awaited, so a count of 0 waits for an emptied list.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		// Measuring and laying the list out in a 480 by 2000 box creates child views. Without it
		// getChildAt returns null and rowText fails.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/**
	 * position is a child index, which equals the adapter position only while the list is at its
	 * top.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** The track screen that the tracking screen opens with the bill code it hands on. */
	private static ExpressCheckListActivity opened(ExpressCheckActivity screen, String billcode) throws Exception {
		// Waits for the activity the tracking screen starts, checks it is the list screen with
		// this bill code, and builds it from that intent.
		Intent started = waitForStarted(screen);
		assertEquals(ExpressCheckListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(billcode, started.getStringExtra("billcode"));
		return Robolectric.buildActivity(ExpressCheckListActivity.class, started).setup().get();
	}

	private static void scan(String code) {
		// A code reaches the app as a scan-bus broadcast with the code in the data extra. Idling
		// lets the receiver run.
		app().sendBroadcast(new Intent(BluetoothScanBroadcast.ACTION_SCAN).putExtra("data", code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void trackShowsTheWaybillsScansAndKeepsTheHistory() throws Exception {
		login();
		// The 18:00 scan is stored first, yet row 0 is expected to be the 09:00 one, so the list
		// is ordered by time, earliest first.
		scan("710000000101", "2", "城东营业部", "张伟", "2024-03-01 18:00:00");
		scan("710000000101", "1", "城东营业部", "张伟", "2024-03-01 09:00:00");
		// A scan of another bill, which must not show, leaving two rows for 710000000101.
		scan("710000000999", "1", "城东营业部", "张伟", "2024-03-01 10:00:00");

		// typed
		ExpressCheckActivity track = Robolectric.setupActivity(ExpressCheckActivity.class);
		type(track, R.id.ed_srdh, "710000000101");
		track.findViewById(R.id.btn_tjcx).performClick();
		ExpressCheckListActivity screen = opened(track, "710000000101");
		ListView list = rowsFilled((ListView) screen.findViewById(R.id.lv_express_check), 2);
		assertEquals("2024-03-01 09:00:00", rowText(list, 0, R.id.operate_date));
		assertEquals("【城东营业部】收件扫描，操作员：张伟", rowText(list, 0, R.id.operate_name));
		assertEquals("【城东营业部】发件扫描，操作员：张伟", rowText(list, 1, R.id.operate_name));
		// a waybill without tracks, asked on the same screen, leaves no rows of the one before
		type(screen, R.id.inputOrder, "710000000555");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// Waiting for zero rows fails if the previous bill's rows stay on the list.
		rowsFilled(list, 0);

		// scanned: an unknown waybill gets the text of the server's code
		scan("710000000555");
		// The store holds no scans for 710000000555, so the list screen is expected to toast the
		// noData text.
		opened(track, "710000000555");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app().getString(R.string.noData).equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// from the history: both look-ups are kept; picking one tracks it again
		track.findViewById(R.id.btn_lsjl).performClick();
		Intent historyIntent = waitForStarted(track);
		HistoryCheckActivity history = Robolectric.buildActivity(HistoryCheckActivity.class, historyIntent).setup().get();
		// Three history rows are expected. Only the first two are read, and together they must
		// hold both bill codes in either order.
		ListView records = rowsFilled((ListView) history.findViewById(R.id.lv_history), 3);
		String first = rowText(records, 0, R.id.billcode);
		String second = rowText(records, 1, R.id.billcode);
		assertTrue(first + second, (first + second).contains("710000000101") && (first + second).contains("710000000555"));
		// Row order is not fixed, so the row of 710000000101 is found from the first row's code: 0
		// if it is first, otherwise 1.
		int tracked = first.equals("710000000101") ? 0 : 1;
		// The details of that row match the 18:00 type 2 scan, the latest for the bill.
		assertEquals("【城东营业部】发件扫描，操作员：张伟", rowText(records, tracked, R.id.details));
		records.performItemClick(records.getChildAt(tracked), tracked, tracked);
		// The history screen's pick comes back as its result, which the test hands to the tracking
		// screen itself.
		shadowOf(track).receiveResult(historyIntent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		opened(track, "710000000101");
	}

	@Test
	public void aCameraScanGivesTheCodeBeforeTheFirstSemicolonAndScansWaitWhileAnotherScreenIsInFront() throws Exception {
		login();
		ActivityController<ExpressCheckActivity> controller = Robolectric.buildActivity(ExpressCheckActivity.class).setup();
		ExpressCheckActivity track = controller.get();
		track.findViewById(R.id.ibtn_smtm).performClick();
		Intent camera = waitForStarted(track);
		assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
		// The camera text holds fields split by semicolons. Only the part before the first one,
		// 710000000101, is tracked.
		shadowOf(track).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "710000000101;张三;13800000001"));
		opened(track, "710000000101");

		// A code with a dash is rejected: a wrong-number toast, an emptied input and no started
		// screen.
		shadowOf(track).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "710-000000101"));
		assertEquals(app().getString(R.string.wrong_waybill_number), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) track.findViewById(R.id.ed_srdh)).getText().toString());
		assertNull(shadowOf(track).getNextStartedActivity());

		// While stopped, the screen must not react to a scan. After restart through resume, the
		// same scan opens the list again.
		controller.pause().stop();
		scan("710000000101");
		assertNull(shadowOf(track).getNextStartedActivity());
		controller.restart().start().resume();
		scan("710000000101");
		opened(track, "710000000101");
	}
}
