/*
 * Robolectric tests of the OMS order print screen, with printer SDK classes that record what they
 * print in place of a device. OperateInterface's static page list is shared by all tests and is
 * cleared before each one; BarInstructionImpl.BarPrinter keeps its own list. The first test comes
 * in through another app's login intent, prices an order, prints one label per piece, stores the
 * pieces and checks the order the server holds. The later tests use the screen with radioButton2
 * checked to query existing waybills. They cover a reprint with an edited address, printer choice
 * in the settings, an audited order and an already picked-up bill.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.activity.MessagePushActivity;
import com.mivonia.business.zt.activity.PrintOMSOrderActivity;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OmsOrderDao;
import com.pay.activity.PayOperationActivity;
import com.snbc.sdk.barcode.BarInstructionImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class PrintOmsTest extends ScanTest {

	@Before
	public void clearPrinter() {
		// The printed pages live in a static list, so clearing before each test keeps the page
		// counts below per test.
		OperateInterface.clearPrinted();
	}

	/** The order the server holds now under a waybill. */
	private static OrderQueryItem held(String mailno) {
		// Asks the server, through OmsOrderDao, for the order stored under the waybill and casts
		// the reply data to OrderQueryItem.
		OrderQueryItem query = new OrderQueryItem();
		query.setMailno(mailno);
		return (OrderQueryItem) new OmsOrderDao(app()).queryHistoryOrder(query).getData();
	}

	private static void waitForPages(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Requires exactly count pages, so a print that produced extra labels keeps the
				// wait from passing.
				return OperateInterface.printed().size() == count;
			}
		});
	}

	@Test
	public void anOmsOrderOpenedFromOutsideIsPricedAndPrintedOneLabelAPiece() throws Exception {
		// another app logs the courier in by phone and hands over the order to print
		Intent outside = new Intent(app(), LoginActivity.class).putExtra("goto_userCode", "13800000001")
				.putExtra("goto_password", "123456").putExtra("goto_OmsOrderCode", "OMS20240001");
		// The login screen logs in with the passed phone and password and starts the next screen;
		// waiting for that start means the login has finished.
		waitForStarted(Robolectric.buildActivity(LoginActivity.class, outside).setup().get());
		StationOrderTest.savedPrinter();
		PrintOMSOrderActivity screen = Robolectric.buildActivity(PrintOMSOrderActivity.class,
				new Intent(app(), PrintOMSOrderActivity.class)).setup().get();
		assertEquals("OMS20240001", ((TextView) screen.findViewById(R.id.oms_orderCode)).getText().toString());
		// The order code comes from the outside intent, while the waybill number is the one the
		// screen itself shows; the labels are checked against it.
		String billcode = ((TextView) screen.findViewById(R.id.billcode)).getText().toString();

		screen.findViewById(R.id.search_OmsOrder).performClick();
		StationOrderTest.waitForText((TextView) screen.findViewById(R.id.oms_recer), "李强");
		type(screen, R.id.orderWeight, "3");
		type(screen, R.id.oms_goods_num, "3");
		screen.findViewById(R.id.queryFreight).performClick();
		// Weight 3 and 3 pieces price at 18.5, shown in orderCost once the freight reply is
		// handled.
		StationOrderTest.waitForText((TextView) screen.findViewById(R.id.orderCost), "18.5");

		screen.findViewById(R.id.topRightBtn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing()
						&& String.valueOf(shadowOf(dialog).getTitle()).equals(app().getString(R.string.if_print));
			}
		});
		StationOrderTest.confirm(AlertDialog.BUTTON_POSITIVE);
		waitForPages(3);
		List<OperateInterface.Page> pages = OperateInterface.printed();
		// Page n of 3 is labelled "n/3". The first page is the mother waybill; further pieces get
		// the waybill plus "02", "03". Each page has two barcodes: the mother waybill, then its
		// own number.
		assertEquals("[" + billcode + ", " + billcode + "]", pages.get(0).barcodes.toString());
		assertTrue(pages.get(0).texts.contains("1/3母单号"));
		assertTrue(pages.get(1).texts.contains("2/3子单号"));
		assertTrue(pages.get(1).texts.contains(billcode + "02"));
		assertEquals("[" + billcode + ", " + billcode + "02]", pages.get(1).barcodes.toString());
		assertTrue(pages.get(2).texts.contains(billcode + "03"));
		assertTrue(pages.get(0).texts.contains("总费用:18.5元"));

		// the pieces wait for upload and the server holds the order under its waybill
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The three pieces are stored locally as scan type "1" records; the loop checks
				// that each record's bill number appears on one of the printed pages.
				return records("1").size() == 3;
			}
		});
		for (ScanRecord piece : records("1")) {
			assertTrue(piece.getBillcode(), pages.get(0).texts.contains(piece.getBillcode())
					|| pages.get(1).texts.contains(piece.getBillcode()) || pages.get(2).texts.contains(piece.getBillcode()));
		}
		OrderQueryItem order = held(billcode);
		// The server's copy of the order holds the OMS code, the fee and the piece count from the
		// form.
		assertEquals("OMS20240001", order.getTxlogisticid());
		assertEquals("18.5", order.getTotalservicefee());
		assertEquals("3", order.getItems().get(0).getNumber());

		// then the fee is collected
		StationOrderTest.confirm(AlertDialog.BUTTON_POSITIVE);
		// Confirming the fee dialog opens the payment screen with a ScanRecord carrying the
		// waybill and the 18.5 fee.
		Intent pay = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayOperationActivity.class.getName(), pay.getComponent().getClassName());
		ScanRecord fee = (ScanRecord) pay.getSerializableExtra("ScanRecord");
		assertEquals(billcode, fee.getBillcode());
		assertEquals("18.5", fee.getTotalFee());
	}

	private static PrintOMSOrderActivity reprintScreen() {
		// The print screen with radioButton2 checked, the mode the later tests use to query
		// waybills that already exist.
		PrintOMSOrderActivity screen = open(PrintOMSOrderActivity.class, R.string.printOrder);
		((RadioButton) screen.findViewById(R.id.radioButton2)).setChecked(true);
		return screen;
	}

	@Test
	public void aPrintedOrderIsReprintedAsItWasAndSavedAgain() throws Exception {
		login();
		StationOrderTest.savedPrinter();
		PrintOMSOrderActivity screen = reprintScreen();
		scan("9123000000003");
		screen.findViewById(R.id.queryPrintInfo).performClick();
		StationOrderTest.waitForText((TextView) screen.findViewById(R.id.oms_recer), "孙丽");
		// The receiver address is edited before printing; below, the server's copy takes the new
		// address and one type "20" record keeps the OMS case number.
		type(screen, R.id.oms_rec_addr, "中山西路10号");
		((RadioButton) screen.findViewById(R.id.printTypeButton2)).setChecked(true);
		screen.findViewById(R.id.topRightBtn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && String.valueOf(shadowOf(dialog).getTitle()).equals(app().getString(R.string.if_print));
			}
		});
		StationOrderTest.confirm(AlertDialog.BUTTON_POSITIVE);
		waitForPages(1);
		// With printTypeButton2 checked, the reprint gives a single page labelled "1/1".
		assertTrue(OperateInterface.printed().get(0).texts.contains("1/1母单号"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "中山西路10号".equals(held("9123000000003").getReceiver().getAddress());
			}
		});
		List<ScanRecord> kept = records("20");
		assertEquals(1, kept.size());
		assertEquals("OMS20240003", kept.get(0).getCaseNo());
	}

	@Test
	public void theLabelGoesToThePrinterChosenInTheSettings() throws Exception {
		login();
		// the settings choose the SNBC printer, paired with the terminal
		MessagePushActivity settings = Robolectric.setupActivity(MessagePushActivity.class);
		settings.findViewById(R.id.select_print_layout).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) choice.findViewById(R.id.radioStatus)).setChecked(true);
		StationOrderTest.confirm(AlertDialog.BUTTON_POSITIVE);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		// The shadow adapter is enabled with one bonded device named "BTP-L42", so the device list
		// below has a single row.
		BluetoothDevice snbc = bluetooth.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(snbc).setName("BTP-L42");
		shadowOf(bluetooth).setBondedDevices(Collections.singleton(snbc));
		BarInstructionImpl.BarPrinter.clearPrinted();

		PrintOMSOrderActivity screen = reprintScreen();
		assertEquals(app().getString(R.string.print_name2), ((TextView) screen.findViewById(R.id.print_type_name)).getText().toString());
		screen.findViewById(R.id.title_left_text).performClick();
		// The title button asks to connect; after confirming, a list of bonded devices opens, and
		// picking row 0 connects, shown in the title as "SNBC BTP-L42".
		StationOrderTest.confirm(AlertDialog.BUTTON_POSITIVE);
		ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bluetoothDeviceList);
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		assertEquals(app().getString(R.string.title_connected_to) + "SNBC BTP-L42",
				((TextView) screen.findViewById(R.id.title_right_text)).getText().toString());

		scan("9123000000003");
		screen.findViewById(R.id.queryPrintInfo).performClick();
		StationOrderTest.waitForText((TextView) screen.findViewById(R.id.oms_recer), "孙丽");
		((RadioButton) screen.findViewById(R.id.printTypeButton2)).setChecked(true);
		screen.findViewById(R.id.topRightBtn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && String.valueOf(shadowOf(dialog).getTitle()).equals(app().getString(R.string.if_print));
			}
		});
		StationOrderTest.confirm(AlertDialog.BUTTON_POSITIVE);
		// The label goes to BarPrinter, with the waybill as both barcodes and the receiver's name
		// and phone as one text line, while OperateInterface prints nothing.
		List<BarInstructionImpl.Label> labels = BarInstructionImpl.BarPrinter.printed();
		assertEquals(1, labels.size());
		assertEquals("[9123000000003, 9123000000003]", labels.get(0).barcodes.toString());
		assertTrue(labels.get(0).texts.contains("孙丽 13800004444"));
		assertEquals(0, OperateInterface.printed().size());
	}

	@Test
	public void anAuditedOrderIsLockedAndAPickedUpBillIsNotPrinted() throws Exception {
		login();
		PrintOMSOrderActivity screen = reprintScreen();
		scan("9123000000002");
		screen.findViewById(R.id.queryPrintInfo).performClick();
		StationOrderTest.waitForText((TextView) screen.findViewById(R.id.ifExamine), app().getString(R.string.examine1));
		// An audited order shows examine1 and makes stop_input_Layout visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.stop_input_Layout).getVisibility());

		// a new order's bill that was already picked up is refused and cleared
		PrintOMSOrderActivity fresh = open(PrintOMSOrderActivity.class, R.string.printOrder);
		// The server already holds a pickup of the bill, so submitting it on a new order clears
		// the field and shows an alert naming the bill, with nothing printed.
		pickedUp("710000000409");
		type(fresh, R.id.billcode, "710000000409");
		fresh.findViewById(R.id.topRightBtn).performClick();
		StationOrderTest.waitForText((TextView) fresh.findViewById(R.id.billcode), "");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("710000000409"));
		assertEquals(0, OperateInterface.printed().size());
	}

	/** A pickup the server already holds, as if uploaded from another terminal. */
	private void pickedUp(String billcode) {
		// Seeded as scan type "1", the same type as the pieces stored after printing above.
		JsonObject scan = new JsonObject();
		scan.addProperty("billcode", billcode);
		scan.addProperty("scanType", "1");
		scan.addProperty("siteCode", "1001");
		scan.addProperty("userCode", "0003");
		server.store().addScan(scan);
	}
}
