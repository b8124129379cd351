/*
 * Robolectric tests of the order list screen against the test server and local store that ScanTest
 * provides. dispatched seeds dispatch scans into the server store, then each test opens the screen
 * and waits on the list adapter's row count through rows. Tapping a row starts the sign screen for
 * that bill. The sign screen's result is handed back by hand, and the signed bill must then leave
 * the list. The second test covers the empty span and the date checks done before a query.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.OrderListActivity;
import com.mivonia.business.zt.activity.SignScanActivity;
import com.mivonia.business.zt.bean.OrderListConditions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public class OrderListTest extends ScanTest {

	private static String day(int offset) {
		// Formats now plus offset whole days as yyyy-MM-dd, so day(-1) is yesterday. The L literal
		// makes offset * 86400000L a long product, so large offsets cannot overflow int.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/** A dispatch scan the server holds: the courier took the order out for delivery that day. */
	private void dispatched(String billcode, String day) {
		JsonObject scan = new JsonObject();
		scan.addProperty("billcode", billcode);
		scan.addProperty("scanType", "4");
		scan.addProperty("siteCode", "1001");
		scan.addProperty("userCode", "0001");
		// The entry time is fixed at 09:00 on the given day, so only the day decides whether the
		// scan falls inside the queried span.
		scan.addProperty("entryTime", day + " 09:00:00");
		server.store().addScan(scan);
	}

	private static ListView rows(OrderListActivity screen, final int count) throws Exception {
		// Rows load asynchronously, so this polls until the adapter holds exactly count rows and
		// then returns the list for further checks.
		final ListView list = (ListView) screen.findViewById(R.id.orderListView);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	@Test
	public void ordersToSignAreListedAndASignedOneLeavesTheList() throws Exception {
		login();
		dispatched("710000000101", day(0));
		dispatched("710000000102", day(-1));
		dispatched("710000000103", day(-10));
		OrderListActivity screen = open(OrderListActivity.class, R.string.orderlist);
		// Two rows, not three: the dispatch from ten days ago falls outside the span the screen
		// queries on opening, and today's bill is row 0.
		ListView list = rows(screen, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("710000000101", ((TextView) row.findViewById(R.id.billcode)).getText().toString());
		// The dispatch scan carries no sender fields, so name, phone and address come from the
		// server's own data for the bill.
		assertEquals("陈明", ((TextView) row.findViewById(R.id.sendpeoples)).getText().toString());
		assertEquals("13900000101", ((TextView) row.findViewById(R.id.tv_sendphone)).getText().toString());
		assertEquals("东湖路12号3单元501", ((TextView) row.findViewById(R.id.tv_sendaddress)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent started = waitForStarted(screen);
		assertEquals(SignScanActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("710000000101", started.getStringExtra("billcode"));
		SignScanActivity sign = Robolectric.buildActivity(SignScanActivity.class, started).setup().get();
		sign.findViewById(R.id.topRightBtn).performClick();
		// Saving on the sign screen stores a local record of scan type "9" for the bill before the
		// screen is left.
		assertEquals("710000000101", records("9").get(0).getBillcode());
		sign.findViewById(R.id.topLeftBtn).performClick();
		// Robolectric does not deliver activity results itself. The sign screen's result code and
		// intent are passed to the list, which then drops the signed row.
		shadowOf(screen).receiveResult(started, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("710000000102", ((OrderListConditions) list.getAdapter().getItem(0)).getBillCode());

		// until its sign scan is uploaded the server still lists it; the list leaves it out
		screen.findViewById(R.id.Inquiry).performClick();
		// Waits until the query's latest dialog has closed, so the row count below is read after
		// the reply has been handled.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("710000000102", ((OrderListConditions) list.getAdapter().getItem(0)).getBillCode());
	}

	@Test
	public void theDatesAreCheckedAndAnEmptySpanGetsTheServersMessage() throws Exception {
		login();
		OrderListActivity screen = open(OrderListActivity.class, R.string.orderlist);
		// No dispatch scans exist, so the opening query finds nothing: the noData toast shows and
		// the loading text stays visible.
		waitForToast(screen.getString(R.string.noData));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_loading).getVisibility());

		((TextView) screen.findViewById(R.id.startDate)).setText(day(0));
		((TextView) screen.findViewById(R.id.endDate)).setText(day(-1));
		// A start date after the end date is refused before any query.
		screen.findViewById(R.id.Inquiry).performClick();
		assertEquals(screen.getString(R.string.satrtTimeOrEndTiemError), ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(R.id.endDate)).setText(day(1));
		// With the end date set to tomorrow, the order is right but the span reaches past today,
		// and a different message is shown.
		screen.findViewById(R.id.Inquiry).performClick();
		assertEquals(screen.getString(R.string.verifydate1), ShadowToast.getTextOfLatestToast());
	}
}
