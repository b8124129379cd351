/*
 * Follows one order through offline and online use of the order-printing screen. A first online
 * login runs DataUpdateActivity to download base data and quotes; an offline login then fills
 * PrintOMSOrderActivity, works out freight from those quotes, prints and keeps the order with
 * upload flag "0". The offline-list screen hands the order back for a reprint with a changed
 * address, and once an online login opens the order screen again the kept order is sent, which the
 * test checks through OmsOrderDao. The printer class's list of printed pages is cleared once at
 * the start, so page counts add up across prints.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.mivonia.business.zt.activity.DataUpdateActivity;
import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.activity.PrintOMSOrderActivity;
import com.mivonia.business.zt.activity.UploadDetailsActivity;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.remoteDao.OmsOrderDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The order screen's offline presenter: orders printed offline are kept, reprinted from the offline list and sent once online. */
public class OfflineOrderTest extends ScanTest {

	/**
	 * The screen is returned without waiting, so callers pass it to waitForStarted to get the
	 * started intent.
	 */
	private static LoginActivity loginScreen(boolean offline) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.siteCode, "1001");
		type(login, R.id.userCode, "0001");
		type(login, R.id.password, "123456");
		if (offline) {
			login.findViewById(R.id.select).performClick();
			// Choosing offline login shows a confirm dialog, answered with its positive button.
			StationOrderTest.confirm(DialogInterface.BUTTON_POSITIVE);
		}
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Waits for a dialog other than a progress one that is showing now. */
	private static AlertDialog waitForDialog(final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// ProgressDialog is a subclass of AlertDialog, so it is excluded by type; a null
				// title matches any showing dialog.
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()
						&& (title == null || title.equals(String.valueOf(shadowOf(dialog).getTitle())));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Submits the order, confirms the print dialog and checks the total page count the printer
	 * class has kept.
	 */
	private static void print(PrintOMSOrderActivity screen, int pages) throws Exception {
		screen.findViewById(R.id.topRightBtn).performClick();
		waitForDialog(app().getString(R.string.if_print));
		StationOrderTest.confirm(DialogInterface.BUTTON_POSITIVE);
		// pages counts every print since clearPrinted, so the reprint expects 2.
		assertEquals(pages, OperateInterface.printed().size());
		// no fee is collected now
		StationOrderTest.confirm(DialogInterface.BUTTON_NEGATIVE);
	}

	private static void text(PrintOMSOrderActivity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void anOrderPrintedOfflineIsReprintedFromTheOfflineListAndSentOnceOnline() throws Exception {
		// The printed list is cleared so the page counts below start from zero.
		OperateInterface.clearPrinted();
		// the first login downloads the base data and the quotes
		Intent update = waitForStarted(loginScreen(false));
		Robolectric.buildActivity(DataUpdateActivity.class, update).setup();
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The first prompt is declined; the test then waits until a different, non-progress dialog
		// is showing, which means the screen is past the download.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != prompt && !(latest instanceof ProgressDialog) && latest.isShowing();
			}
		});

		// The printer saved by the helper from StationOrderTest lets print reach the printer
		// class.
		waitForStarted(loginScreen(true));
		StationOrderTest.savedPrinter();
		PrintOMSOrderActivity screen = open(PrintOMSOrderActivity.class, R.string.printOrder);
		String billcode = ((TextView) screen.findViewById(R.id.billcode)).getText().toString();
		type(screen, R.id.oms_sender, "王芳");
		type(screen, R.id.oms_send_tel, "13900001111");
		text(screen, R.id.oms_send_province, "浙江省");
		text(screen, R.id.oms_send_city, "杭州市");
		type(screen, R.id.oms_send_area, "西湖区");
		type(screen, R.id.oms_send_addr, "龙井路18号");
		type(screen, R.id.oms_recer, "孙丽");
		type(screen, R.id.oms_rec_tel, "13800004444");
		text(screen, R.id.oms_rec_province, "浙江省");
		text(screen, R.id.oms_rec_city, "宁波市");
		type(screen, R.id.oms_rec_area, "海曙区");
		type(screen, R.id.oms_rec_addr, "中山西路8号");
		screen.findViewById(R.id.omsOrderType).performClick();
		choose(0);
		type(screen, R.id.orderWeight, "3.5");
		// offline the freight comes from the quotes downloaded: 8 for the first kilogram, 2 for each further one
		screen.findViewById(R.id.queryFreight).performClick();
		// 3.5 kg: 8 for the first kilogram plus 2 × 2.5 for the rest gives 13.0.
		assertEquals("13.0", ((TextView) screen.findViewById(R.id.orderCost)).getText().toString());
		print(screen, 1);
		// Flag "0" means the order is kept and not yet sent.
		assertEquals("0", records("20").get(0).getUploadFlags());
		// The offline-list label shows one kept order.
		assertEquals(app().getString(R.string.offline_list) + ":1条", ((TextView) screen.findViewById(R.id.offOrderList)).getText().toString());

		// picked from the offline list, it is reprinted with a new address
		screen.findViewById(R.id.offOrderList).performClick();
		// The list screen is started for a result, so the test builds it from that intent and
		// delivers its result by hand.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		UploadDetailsActivity list = Robolectric.buildActivity(UploadDetailsActivity.class, started.intent).setup().get();
		// The calling activity is set so the list screen can return its result to the order
		// screen.
		shadowOf(list).setCallingActivity(screen.getComponentName());
		ListView rows = (ListView) list.findViewById(R.id.list);
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
		// receiveResult hands the list's result code and data to the order screen, and idle runs
		// the work it posts.
		shadowOf(screen).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The long-clicked row puts its bill code into the print-code field.
		assertEquals(billcode, ((TextView) screen.findViewById(R.id.printCode)).getText().toString());
		// queryPrintInfo fills the form again from the kept order, so the receiver reappears.
		screen.findViewById(R.id.queryPrintInfo).performClick();
		assertEquals("孙丽", ((TextView) screen.findViewById(R.id.oms_recer)).getText().toString());
		type(screen, R.id.oms_rec_addr, "中山西路10号");
		print(screen, 2);

		// back online: the app is left (its process killed) and started again, and the order screen
		// sends what was kept
		app().setOfflineLogin(false);
		waitForStarted(loginScreen(false));
		open(PrintOMSOrderActivity.class, R.string.printOrder);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Sending runs asynchronously once the order screen opens; flag "1" marks the
				// record as sent.
				return "1".equals(records("20").get(0).getUploadFlags());
			}
		});
		// The reprint changed the kept record instead of adding a second one.
		assertEquals(1, records("20").size());
		OrderQueryItem query = new OrderQueryItem();
		query.setMailno(billcode);
		OrderQueryItem sent = (OrderQueryItem) new OmsOrderDao(app()).queryHistoryOrder(query).getData();
		// The server holds the reprinted address, not the first one.
		assertEquals("中山西路10号", sent.getReceiver().getAddress());
		// The logistic id sent is "wrwjd" followed by the bill code.
		assertEquals("wrwjd" + billcode, sent.getTxlogisticid());
	}
}
