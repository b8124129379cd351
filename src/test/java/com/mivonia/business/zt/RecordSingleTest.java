/*
 * Covers the screen for recording the waybill of a pickup order, reached from the pickups list.
 * openPickup opens a row and waits until the order's waybill is shown. waitForDialog waits for the
 * next real dialog, skipping progress dialogs. One test fills in the receiver, submits, and finds
 * the record in the print list. The other replaces the waybill by a camera scan and cancels the
 * order, which returns the order code to the caller.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.PrintListAcitivity;
import com.mivonia.business.zt.activity.RecordSingleActivity;
import com.mivonia.business.zt.activity.WaitTakePiecesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Recording the waybill of a pickup order, opened from the pickups list with its order code. */
public class RecordSingleTest extends ScanTest {

	/** Taps the row of the pickups list and waits for the order's waybill. */
	static RecordSingleActivity openPickup(Activity pickups, int row, final String billcode) throws Exception {
		// The waybill is filled in asynchronously, so the screen is returned only once the field
		// shows the expected code.
		final RecordSingleActivity screen = WaitPiecesTest.open(pickups, row, RecordSingleActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return billcode.equals(((TextView) screen.findViewById(R.id.billcode)).getText().toString());
			}
		});
		return screen;
	}

	static AlertDialog waitForDialog() throws Exception {
		// The current latest dialog is taken as the baseline. The expected dialog must not be up
		// yet when this is called, or the wait never ends.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog is an AlertDialog too, so the progress shown during a request is
				// skipped. A null latest with a null baseline fails the first test.
				return latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aRecordedOrderIsSubmittedAndShowsInThePrintList() throws Exception {
		login();
		RecordSingleActivity screen = openPickup(WaitPiecesTest.list(WaitTakePiecesActivity.class, 2), 0, "710000000104");
		assertEquals("孙丽", ((TextView) screen.findViewById(R.id.senderName)).getText().toString());
		assertEquals("东湖路45号2楼", ((TextView) screen.findViewById(R.id.senderAddress)).getText().toString());
		screen.findViewById(R.id.submit).performClick();
		// Submitting with no receiver is refused before any request.
		assertEquals(screen.getString(R.string.receiverNotNull), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.receiverName, "王芳");
		type(screen, R.id.receiverPhone, "13900000999");
		type(screen, R.id.receiverAddress, "南京市鼓楼区中山路1号");
		screen.findViewById(R.id.submit).performClick();
		AlertDialog done = waitForDialog();
		assertEquals(screen.getString(R.string.billcodeSubmit), shadowOf(done).getMessage().toString());

		screen.findViewById(R.id.order_history).performClick();
		PrintListAcitivity list = Robolectric.buildActivity(PrintListAcitivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.print_list);
		// The print list holds the one order just submitted, with its waybill and order code.
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("710000000104", ((TextView) row.findViewById(R.id.billcode)).getText().toString());
		assertEquals("DD0104", ((TextView) row.findViewById(R.id.orderCode)).getText().toString());

		screen.findViewById(R.id.submit).performClick();
		// Submitting the same order again gets the server's code_319 reply, shown as a toast.
		waitForToast(screen.getString(R.string.code_319));
	}

	@Test
	public void aPickupOrderTakesACameraScanAndIsCancelledWithAReason() throws Exception {
		login();
		RecordSingleActivity screen = openPickup(WaitPiecesTest.list(WaitTakePiecesActivity.class, 2), 1, "710000000105");
		scanWithCamera(screen, "720010019999");
		// The camera result replaces the waybill that was loaded with the order.
		assertEquals("720010019999", ((TextView) screen.findViewById(R.id.billcode)).getText().toString());
		screen.findViewById(R.id.cancel).performClick();
		AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The refusal toast is shown only after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.reasonForCancellation), ShadowToast.getTextOfLatestToast());

		((EditText) reason.findViewById(R.id.input)).setText("寄件人取消");
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(screen.getString(R.string.orderCanceled));
		// The screen hands RESULT_OK and the order code back to the list that opened it, then
		// finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("DD0105", shadowOf(screen).getResultIntent().getStringExtra("orderCode"));
		assertTrue(screen.isFinishing());
	}
}
