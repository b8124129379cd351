/*
 * Robolectric tests of QR code payment on the payment screen, reached from the sign scan, the
 * pickup scan and the payment inquiry entry. The test server holds each bill's fee and the payment
 * orders, and payerPays stands in for the payer by posting to its confirm endpoint. Requesting a
 * code creates an order whose number appears in pay_id and stores it locally with unpaid status.
 * Polling, on closing the code or pressing search, updates that same stored entry once the server
 * reports payment. The tests read the stored entries through PayHistoryDao and check that refused
 * requests add none.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.mivonia.business.zt.activity.SignScanActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.pay.activity.PayHistoryActivity;
import com.pay.activity.PayOperationActivity;
import com.pay.activity.PayOperationNewActivity;
import com.pay.db.PayHistoryDao;
import com.pay.remoteDao.Pay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

public class PayTest extends ScanTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitForText(final Activity screen, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(screen, id));
			}
		});
	}

	private static List<Pay> payHistory() {
		// Lists the payment orders stored on the device for the user that app().getUser_2()
		// returns.
		return new PayHistoryDao(app()).getPayList(app().getUser_2());
	}

	/** Waits until the progress dialog of a payment call has closed again; its result is then handled. */
	private static void waitForPayCall() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				// Requiring a ProgressDialog keeps an earlier, already closed QR alert from ending
				// the wait before the payment call has run.
				return latest instanceof ProgressDialog && !latest.isShowing();
			}
		});
	}

	/** Taps the QR button and waits for the order number of the new payment order. */
	private static String requestQrCode(final PayOperationActivity pay) throws Exception {
		// The button requests a new payment order. The order number arrives asynchronously, so the
		// wait ends once pay_id is non-empty.
		pay.findViewById(R.id.creat_image).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(pay, R.id.pay_id).length() > 0;
			}
		});
		return text(pay, R.id.pay_id);
	}

	/** What the payer's phone does with the QR code: it pays the order behind the code's link. */
	private void payerPays(String orderId) throws Exception {
		// Sends a POST with an empty body: setDoOutput plus closing the output stream makes the
		// request, and only a 200 reply passes.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/pay/confirm?orderId=" + orderId).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().close();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void feeIsCheckedThenPaidByQrCode() throws Exception {
		login();
		SignScanActivity sign = open(SignScanActivity.class, R.string.signPeople);
		type(sign, R.id.billcode, "710000000104");
		type(sign, R.id.payment_amount, "10");
		sign.findViewById(R.id.select_pay_moudle_layout).performClick();
		PayOperationActivity pay = Robolectric.buildActivity(PayOperationActivity.class,
				shadowOf(sign).getNextStartedActivity()).setup().get();
		// the server's fee for the bill replaces the one typed at the sign scan
		waitForText(pay, R.id.client_money, "12.50");
		// Once the server's fee is loaded, the amount field is disabled, so the typed fee cannot
		// be used.
		assertFalse(pay.findViewById(R.id.client_money).isEnabled());

		String orderId = requestQrCode(pay);
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(qr.isShowing());
		assertEquals("未支付", text(pay, R.id.pay_status));
		List<Pay> kept = payHistory();
		assertEquals(1, kept.size());
		assertEquals(orderId, kept.get(0).getOrderId());
		assertEquals("710000000104", kept.get(0).getBillcode());
		// The stored order keeps the server's 12.50, not the 10 typed at the sign scan, and starts
		// as Pay.unPay.
		assertEquals("12.50", kept.get(0).getAmount());
		assertEquals(Pay.unPay, kept.get(0).getPayStatus());

		// closing the code polls the order: nobody has paid yet
		qr.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForPayCall();
		assertEquals("未支付", text(pay, R.id.pay_status));

		payerPays(orderId);
		// After the payer has paid, a search updates the same stored entry to Pay.paySuccess
		// rather than adding a second one.
		pay.findViewById(R.id.search_pay).performClick();
		waitForText(pay, R.id.pay_status, "已支付");
		kept = payHistory();
		assertEquals(1, kept.size());
		assertEquals(Pay.paySuccess, kept.get(0).getPayStatus());
	}

	/** The payment screen as the pickup scan opens it for a bill. */
	private static PayOperationActivity payFromPickup(String billcode) throws Exception {
		// Opens the pickup scan, types the bill and taps the payment entry, then builds the
		// payment screen from the intent that tap starts.
		ReceiverScanActivity receiver = open(ReceiverScanActivity.class, R.string.receiver);
		type(receiver, R.id.billcode, billcode);
		receiver.findViewById(R.id.select_pay_moudle_layout).performClick();
		return Robolectric.buildActivity(PayOperationActivity.class, waitForStarted(receiver)).setup().get();
	}

	@Test
	public void aPaidBillGetsNoSecondCodeAndATypedFeeMustBeACent() throws Exception {
		login();
		PayOperationActivity pay = payFromPickup("710000000105");
		waitForText(pay, R.id.client_money, "23.00");
		String orderId = requestQrCode(pay);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		payerPays(orderId);
		// A second code request for a paid bill is refused with an alert. pay_id and the paid
		// status stay as they were, and no order is added.
		pay.findViewById(R.id.creat_image).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d.isShowing() && "运单已支付，不能重复支付!".equals(shadowOf(d).getMessage().toString());
			}
		});
		assertEquals("已支付", text(pay, R.id.pay_status));
		assertEquals(orderId, text(pay, R.id.pay_id));
		assertEquals(1, payHistory().size());

		// a bill the server holds no fee for takes the typed one, which must be at least a cent
		pay = payFromPickup("710000000101");
		// The typed amount is checked in order: empty, then malformed ("."), then below 0.01
		// ("0.001"). Each step toasts, and none creates an order.
		pay.findViewById(R.id.creat_image).performClick();
		assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.client_money, ".");
		pay.findViewById(R.id.creat_image).performClick();
		assertEquals("金额格式不正确", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.client_money, "0.001");
		pay.findViewById(R.id.creat_image).performClick();
		assertEquals("金额必须大于0.01元", ShadowToast.getTextOfLatestToast());
		assertEquals(1, payHistory().size());
	}

	@Test
	public void inquiryEntriesOpenPaymentAndPayHistory() throws Exception {
		login();
		PayOperationNewActivity entry = Robolectric.buildActivity(PayOperationNewActivity.class,
				new Intent(app(), PayOperationNewActivity.class)).setup().get();
		// "71000" fails the bill number rule and gets order_not_rule; a valid number opens the
		// payment screen with the bill in a ScanRecord extra.
		scan("71000");
		assertEquals(entry.getString(R.string.order_not_rule), ShadowToast.getTextOfLatestToast());
		scan("710000000105");
		Intent started = shadowOf(entry).getNextStartedActivity();
		assertEquals(PayOperationActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("710000000105", ((ScanRecord) started.getSerializableExtra("ScanRecord")).getBillcode());
		PayOperationActivity pay = Robolectric.buildActivity(PayOperationActivity.class, started).setup().get();
		waitForText(pay, R.id.client_money, "23.00");
		requestQrCode(pay);

		PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class,
				new Intent(app(), PayHistoryActivity.class)).setup().get();
		// The history list reads the stored orders, so it holds the one order just requested,
		// formatted as bill, amount and status separated by two spaces.
		ListView list = (ListView) history.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("710000000105  23.00  未支付", list.getAdapter().getItem(0));
	}
}
