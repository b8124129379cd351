/*
 * Drives the station-order screens end to end under Robolectric. The take-order list opens an
 * order, the operation screen moves it through binding, pricing and payment, and the submit step
 * prints it and saves a pickup record. Printing is checked through printer fakes that keep what
 * they were sent: OperateInterface by default, and BarInstructionImpl's printer when the settings
 * choose it. Asynchronous work is awaited by polling a view's text, a toast or an adapter count.
 * Dialogs are answered by tapping the latest one and draining the main looper.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.mivonia.business.zt.activity.CzjOpertaionActivity;
import com.mivonia.business.zt.activity.CzjTakeOrderActivity;
import com.mivonia.business.zt.bean.czj.CzjOrder;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.CzjNetDao;
import com.snbc.sdk.barcode.BarInstructionImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class StationOrderTest extends ScanTest {

	/**
	 * The printed pages sit in a static list, so each test starts from an empty one, and the later
	 * check that nothing reached this printer depends on it.
	 */
	@Before
	public void clearPrinter() {
		OperateInterface.clearPrinted();
	}

	/** Bluetooth on and the printer of an earlier session saved: the screens connect to it when they start. */
	static void savedPrinter() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		app().getPreferences().edit().putString("printAddress", "00:11:22:33:44:55").commit();
	}

	/**
	 * Polls through waitFor until the view shows exactly the given text, so a partial or padded
	 * text never matches.
	 */
	static void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/** Taps the button of the dialog shown last. */
	static void confirm(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Click handlers and the work they post run on the main looper, so it is drained before
		// the test looks at their results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the operation screen straight on one order with the same extra a row click sets, and
	 * setup takes it through create, start and resume.
	 */
	static CzjOpertaionActivity openOrder(String creOrderId) {
		Intent intent = new Intent(app(), CzjOpertaionActivity.class).putExtra("creOrderId", creOrderId);
		return Robolectric.buildActivity(CzjOpertaionActivity.class, intent).setup().get();
	}

	@Test
	public void aPaidStationOrderIsTakenFromTheListAndPrinted() throws Exception {
		login();
		savedPrinter();
		CzjTakeOrderActivity list = open(CzjTakeOrderActivity.class, R.string.station_take);
		final ListView rows = (ListView) list.findViewById(R.id.wait_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter().getCount() == 1;
			}
		});
		((RadioButton) list.findViewById(R.id.radioButton4)).setChecked(true);
		// Checking radioButton4 reloads the list, so the wait also checks the order id, since the
		// count alone is already one before the reload.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter().getCount() == 1
						&& "CZJ20240004".equals(((CzjOrder) rows.getAdapter().getItem(0)).getCreOrderId());
			}
		});
		// A row click starts the operation screen rather than changing the list, so the started
		// intent is taken from the shadow and checked for the order id.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("CZJ20240004", started.getStringExtra("creOrderId"));

		CzjOpertaionActivity screen = Robolectric.buildActivity(CzjOpertaionActivity.class, started).setup().get();
		waitForText((TextView) screen.findViewById(R.id.orderStatus), "待揽件");
		screen.findViewById(R.id.topRightBtn).performClick();
		// Confirming the dialog submits and prints the order, and the pages are read only after
		// the submit toast has been awaited.
		confirm(AlertDialog.BUTTON_POSITIVE);
		waitForToast("OMS平台提交成功");

		List<OperateInterface.Page> pages = OperateInterface.printed();
		// Two pages come out: the first carries the waybill barcode and the receiver line with a
		// masked phone, and the second carries the freight line.
		assertEquals(2, pages.size());
		assertEquals("[SF7100000004]", pages.get(0).barcodes.toString());
		assertTrue(pages.get(0).texts.contains("周杰  138****222"));
		assertTrue(pages.get(1).texts.contains("货物运费: 14"));
		// One pickup record is saved, holding the bound bill code and the order id as its remark.
		List<ScanRecord> pickups = records("1");
		assertEquals(1, pickups.size());
		assertEquals("ZT8800000004", pickups.get(0).getBillcode());
		assertEquals("CZJ20240004", pickups.get(0).getRemark());
	}

	@Test
	public void aStationOrderPrintsOnTheSnbcPrinterChosenInTheSettings() throws Exception {
		login();
		app().getPreferences().edit().putString("selectPrintType", app().getString(R.string.print_name2)).commit();
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		BluetoothDevice snbc = bluetooth.getRemoteDevice("00:11:22:33:44:66");
		// The printer is made a bonded device so the device-list dialog offers it as its first
		// row.
		shadowOf(bluetooth).setBondedDevices(Collections.singleton(snbc));
		BarInstructionImpl.BarPrinter.clearPrinted();

		CzjOpertaionActivity screen = openOrder("CZJ20240004");
		waitForText((TextView) screen.findViewById(R.id.orderStatus), "待揽件");
		// The title's left button asks about choosing a printer, and after the confirm a dialog
		// lists the devices and its first row is picked.
		screen.findViewById(R.id.title_left_text).performClick();
		confirm(AlertDialog.BUTTON_POSITIVE);
		ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bluetoothDeviceList);
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		screen.findViewById(R.id.topRightBtn).performClick();
		confirm(AlertDialog.BUTTON_POSITIVE);
		waitForToast("OMS平台提交成功");

		List<BarInstructionImpl.Label> labels = BarInstructionImpl.BarPrinter.printed();
		assertEquals(2, labels.size());
		assertEquals("[SF7100000004]", labels.get(0).barcodes.toString());
		// Nothing reaches the default printer, so the chosen printer took its place rather than
		// printing as well.
		assertEquals(0, OperateInterface.printed().size());
	}

	@Test
	public void aStationOrderIsBoundPricedAndPaidBeforeItCanBePrinted() throws Exception {
		login();
		final CzjOpertaionActivity screen = openOrder("CZJ20240001");
		TextView status = (TextView) screen.findViewById(R.id.orderStatus);
		waitForText(status, "待绑定");
		screen.findViewById(R.id.topRightBtn).performClick();
		// A fresh order starts unbound, and submitting it is refused until the freight is
		// confirmed.
		waitForToast("未确认运价，暂不能操作");

		type(screen, R.id.printcode, "ZT8800000001");
		screen.findViewById(R.id.bind_billCode).performClick();
		waitForText(status, "待确认");
		waitForToast("E3更新成功");

		// light goods: the weight is the volume, by 6000 or by 12000, and its freight is asked for
		screen.findViewById(R.id.qingpao).performClick();
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) sizes.findViewById(R.id.cargoLength)).setText("60");
		((TextView) sizes.findViewById(R.id.cargoWidth)).setText("40");
		((TextView) sizes.findViewById(R.id.cargoHeight)).setText("30");
		// 60 × 40 × 30 = 72000, which divided by 6000 gives 12.0 by default; the second radio
		// button divides by 12000 and gives 6.0.
		assertEquals("12.0", ((TextView) sizes.findViewById(R.id.volumeWeight)).getText().toString());
		((RadioButton) sizes.findViewById(R.id.qingpao2)).setChecked(true);
		assertEquals("6.0", ((TextView) sizes.findViewById(R.id.volumeWeight)).getText().toString());
		// a lone decimal point on the way to a number leaves the weight as it was
		((TextView) sizes.findViewById(R.id.cargoLength)).setText(".");
		assertEquals("6.0", ((TextView) sizes.findViewById(R.id.volumeWeight)).getText().toString());
		((TextView) sizes.findViewById(R.id.cargoLength)).setText("60");
		confirm(DialogInterface.BUTTON_POSITIVE);
		waitForText((TextView) screen.findViewById(R.id.price), "30");

		screen.findViewById(R.id.submitCzj).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		waitForText(status, "待支付");
		// the confirmed order is synced to the main server before the next step
		waitForToast("E3更新成功");
		screen.findViewById(R.id.submitCzj).performClick();
		// Once the freight is confirmed, a second confirm is refused, so the step cannot be
		// repeated.
		waitForToast("已确认运价，不能再确认");

		screen.findViewById(R.id.payByCash).performClick();
		waitForText(status, "待揽件");
		waitForToast("E3更新成功");

		// the main server holds the order as the terminal synced it
		CzjOrder query = new CzjOrder();
		query.setSiteCode("1001");
		query.setStatus("3");
		// The query asks for the status the paid order reached, and expects two orders, the first
		// being the one just paid with the price, bill code and sizes set above.
		List<CzjOrder> paid = (List<CzjOrder>) new CzjNetDao(app()).findCzjList(query).getData();
		assertEquals(2, paid.size());
		assertEquals("CZJ20240001", paid.get(0).getCreOrderId());
		assertEquals("30", paid.get(0).getPrice());
		assertEquals("ZT8800000001", paid.get(0).getExpressWaybillNo());
		assertEquals("40", paid.get(0).getCargoWidth());
		assertEquals("30", paid.get(0).getCargoHeight());
	}
}
