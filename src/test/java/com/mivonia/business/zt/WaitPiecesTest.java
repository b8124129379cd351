/*
 * Drives the waiting-deliveries and waiting-pickups list screens the way a courier would. Each
 * test builds a list, waits for its rows, taps a row to get the detail screen that the list starts
 * for a result, and acts on that detail. It then feeds the detail's result back to the list and
 * checks both the list and the server's order store. The helpers keep no state, but they only make
 * sense in the order list, open, back. open reads the list's next started activity, and back must
 * deliver to that same list. Every test logs in first through TrackTest.login.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.RecordSingleActivity;
import com.mivonia.business.zt.activity.SignScanActivity;
import com.mivonia.business.zt.activity.SortListSearchAcitivty;
import com.mivonia.business.zt.activity.WaitSendPiecesActivity;
import com.mivonia.business.zt.activity.WaitSendPiecesDetail;
import com.mivonia.business.zt.activity.WaitTakePiecesActivity;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.db.dao.PendingOrderDao;
import com.mivonia.business.zt.db.entity.PendingOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class WaitPiecesTest extends AppTest {

	/** As IndexActivity opens the lists (no extras), once the rows have come. */
	static <T extends Activity> T list(Class<T> type, final int rows) throws Exception {
		// The intent has no extras. setup runs create, start and resume, so whatever loading the
		// list starts begins before this returns.
		T screen = Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.wait_list);
		// Rows arrive after setup returns, so the count is polled rather than read once. A test
		// that asks for a row count the list never reaches waits on a condition that never holds.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == rows;
			}
		});
		return screen;
	}

	/**
	 * Casts the adapter item to Order, so it fits only lists whose adapters hold Order rows.
	 */
	private static Order row(Activity screen, int position) {
		return (Order) ((ListView) screen.findViewById(R.id.wait_list)).getAdapter().getItem(position);
	}

	/** Taps a row and returns the detail screen it starts for a result. */
	static <T extends Activity> T open(Activity screen, int position, Class<T> detail) {
		ListView list = (ListView) screen.findViewById(R.id.wait_list);
		// performItemClick needs a row view, so one is built through the adapter. The position
		// also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The detail must be started for a result. If the tap started nothing that way, started is
		// null and the next line throws.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(detail.getName(), started.intent.getComponent().getClassName());
		// The detail is built from the very intent the list sent, so it sees the same extras as in
		// the app.
		return Robolectric.buildActivity(detail, started.intent).setup().get();
	}

	/** The detail closes and the list gets its result, as the back key does. */
	private static void back(Activity screen, Activity detail) {
		// Finishing first fixes the detail's result code and intent. receiveResult then hands them
		// to the list's onActivityResult, with the detail's own intent as the request.
		detail.finish();
		shadowOf(screen).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/**
	 * Polls rather than checks once, because the views change only after the submit answer comes
	 * back.
	 */
	private static void waitVisible(final View view) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void deliveriesAndPickupsWaitingAreListedOpenedAndSubmitted() throws Exception {
		TrackTest.login();
		WaitSendPiecesActivity deliveries = list(WaitSendPiecesActivity.class, 3);
		assertEquals("陈明", row(deliveries, 0).getReceiverName());
		assertEquals("东湖路12号3单元501", row(deliveries, 0).getReceiverAddr());
		WaitSendPiecesDetail delivery = open(deliveries, 0, WaitSendPiecesDetail.class);
		assertEquals("710000000101", ((TextView) delivery.findViewById(R.id.billcode)).getText().toString());
		// Submitting the first delivery lowers the server's send count for site 1001 and user 0001
		// from 3 to 2. It also reveals the sign button and hides the refuse button.
		delivery.findViewById(R.id.submit).performClick();
		waitVisible(delivery.findViewById(R.id.sign));
		assertEquals(View.GONE, delivery.findViewById(R.id.no_send).getVisibility());
		assertEquals(2, server.store().countOrders("1001", "0001", "send"));
		delivery.findViewById(R.id.sign).performClick();
		// Sign starts SignScanActivity with a plain start, not for a result.
		assertEquals(SignScanActivity.class.getName(), shadowOf(delivery).getNextStartedActivity().getComponent().getClassName());
		back(deliveries, delivery);
		// Once the result reaches the list, the submitted row is gone: 3 rows become 2, and the
		// former second row moves to the top.
		assertEquals(2, ((ListView) deliveries.findViewById(R.id.wait_list)).getAdapter().getCount());
		assertEquals("刘芳", row(deliveries, 0).getReceiverName());

		WaitTakePiecesActivity pickups = list(WaitTakePiecesActivity.class, 2);
		assertEquals("孙丽", row(pickups, 0).getSenderName());
		assertEquals("2.5", row(pickups, 0).getWeight());
		assertEquals("09:00", row(pickups, 0).getStartTakePiecesTime());
		// the pickup opens the waybill recording of its order, which hands the order code back once submitted
		RecordSingleActivity pickup = RecordSingleTest.openPickup(pickups, 0, "710000000104");
		type(pickup, R.id.receiverName, "王芳");
		type(pickup, R.id.receiverPhone, "13900000999");
		type(pickup, R.id.receiverAddress, "南京市鼓楼区中山路1号");
		pickup.findViewById(R.id.submit).performClick();
		// The negative button of the dialog shown after submitting is the one that completes the
		// recording here.
		RecordSingleTest.waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the button before the result intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("DD0104", shadowOf(pickup).getResultIntent().getStringExtra("orderCode"));
		// One pickup is now recorded as received on the server.
		assertEquals(1, server.store().countOrders("1001", "0001", "receive"));
		back(pickups, pickup);
		// The submitted pickup leaves the list, so 2 rows become 1, and the former second row is
		// now first.
		assertEquals(1, ((ListView) pickups.findViewById(R.id.wait_list)).getAdapter().getCount());
		assertEquals("周杰", row(pickups, 0).getSenderName());
	}

	@Test
	public void aDeliveryIsRefusedOnlyWithAReasonFromThePickList() throws Exception {
		TrackTest.login();
		WaitSendPiecesActivity deliveries = list(WaitSendPiecesActivity.class, 3);
		WaitSendPiecesDetail delivery = open(deliveries, 1, WaitSendPiecesDetail.class);
		TextView reason = (TextView) delivery.findViewById(R.id.sign_reason);
		delivery.findViewById(R.id.no_send).performClick();
		assertEquals(delivery.getString(R.string.select_send_refuse_reason), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, reason.getVisibility());
		assertEquals(3, server.store().countOrders("1001", "0001", "send"));

		reason.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(delivery).getNextStartedActivityForResult();
		assertEquals(SortListSearchAcitivty.class.getName(), pick.intent.getComponent().getClassName());
		// The reason pick list is asked for with request 115. SortListSearchTest checks that the
		// same request returns reasonNumber and reasonName.
		assertEquals(115, pick.intent.getIntExtra("request", 0));
		shadowOf(delivery).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("reasonNumber", "02").putExtra("reasonName", " 客户不在 "));
		// The reason name comes back padded with spaces and is shown trimmed.
		assertEquals("客户不在", reason.getText().toString());
		delivery.findViewById(R.id.no_send).performClick();
		waitVisible(delivery.findViewById(R.id.sign));
		// After the refusal the order's status on the server reads "0", and the send count drops
		// by one.
		assertEquals("0", server.store().orderBy("billcode", "710000000102").get("status").getAsString());
		assertEquals(2, server.store().countOrders("1001", "0001", "send"));
	}

	@Test
	public void anOrderSettledMeanwhileIsRefusedAndStaysOnTheList() throws Exception {
		TrackTest.login();
		WaitSendPiecesActivity deliveries = list(WaitSendPiecesActivity.class, 3);
		final WaitSendPiecesDetail delivery = open(deliveries, 2, WaitSendPiecesDetail.class);
		// The bill is settled on the server after the detail has opened, so the submit that
		// follows meets an already settled order.
		server.store().settleOrder("billcode", "710000000103", "1");
		delivery.findViewById(R.id.submit).performClick();
		// The failure toast comes from an asynchronous answer, so the test waits for it rather
		// than reading it at once.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return delivery.getString(R.string.operateFail).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// On failure the buttons stay as they were: sign stays hidden and refuse stays shown.
		assertEquals(View.GONE, delivery.findViewById(R.id.sign).getVisibility());
		assertEquals(View.VISIBLE, delivery.findViewById(R.id.no_send).getVisibility());
		back(deliveries, delivery);
		// The settled order was not taken off the list, which still holds all 3 rows.
		assertEquals(3, ((ListView) deliveries.findViewById(R.id.wait_list)).getAdapter().getCount());
	}

	@Test
	public void billsSignedFromTheOrderListTodayAreLeftOut() throws Exception {
		TrackTest.login();
		// A local PendingOrder of type "1" for user 0001, naming the list's second bill, is enough
		// to hide that bill. The list opens with 2 rows instead of 3, and the remaining rows keep
		// their order.
		PendingOrder signed = new PendingOrder();
		signed.setUserCode("0001");
		signed.setBillcode("710000000102");
		signed.setType("1");
		new PendingOrderDao(app(), "0001").add(signed);
		WaitSendPiecesActivity deliveries = list(WaitSendPiecesActivity.class, 2);
		assertEquals("陈明", row(deliveries, 0).getReceiverName());
		assertEquals("赵磊", row(deliveries, 1).getReceiverName());
	}
}
