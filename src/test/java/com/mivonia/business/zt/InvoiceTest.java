/*
 * Exercises invoice entry and history. Invoices are typed on the input screen, checked field by
 * field, stored for the logged-in user and listed by FapiaoHistoryActivity, which reads the same
 * rows that history fetches through FapiaoHistoryDao. Taxpayers are added on their own screen,
 * then found by part of the name from the input screen, which fills its fields from the chosen
 * one. Saves and lookups finish later than the click, so the tests poll with waitFor or wait for
 * the saved toast before reading.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.FaPaioInputActivity;
import com.mivonia.business.zt.activity.FaPiaoNaShuiRenActivity;
import com.mivonia.business.zt.activity.FapiaoHistoryActivity;
import com.mivonia.business.zt.bean.Fapiao;
import com.mivonia.business.zt.db.dao.FapiaoHistoryDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class InvoiceTest extends ScanTest {

	/**
	 * Shown text of a TextView found under the given view, either a screen's decor view or a list
	 * row.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static List<Fapiao> history() {
		// Invoices stored for the user getUser_2 returns; empty before any save.
		return new FapiaoHistoryDao(app()).getFapiaoList(app().getUser_2());
	}

	@Test
	public void invoiceIsRequestedAndShownInTheHistory() throws Exception {
		login();
		FaPaioInputActivity screen = open(FaPaioInputActivity.class, R.string.fapiao_input);
		type(screen, R.id.billcode, "710000000101");
		type(screen, R.id.accept_name, "杭州东湖贸易有限公司");
		type(screen, R.id.id_code, "91330100MA2B000001");
		type(screen, R.id.tel_phone, "13900000101");
		type(screen, R.id.e_mail, "finance@example.com");
		screen.findViewById(R.id.submit_layout).performClick();
		// The toast marks the end of the save, so the history opened next already holds the
		// invoice.
		waitForToast(screen.getString(R.string.fapiao_saved));

		// The top right button starts the history; built from that intent, the screen's total
		// counts the one saved invoice.
		screen.findViewById(R.id.topRightBtn).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		FapiaoHistoryActivity historyScreen = Robolectric.buildActivity(FapiaoHistoryActivity.class, started).setup().get();
		assertEquals("1", text(historyScreen.getWindow().getDecorView(), R.id.total_num));
		ListView list = (ListView) historyScreen.findViewById(R.id.listView);
		// getView builds the first row straight from the adapter, without laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("710000000101", text(row, R.id.billCode));
		assertEquals("杭州东湖贸易有限公司", text(row, R.id.accept_name));
		assertEquals("finance@example.com", text(row, R.id.e_mail));
	}

	@Test
	public void taxpayerIsAddedThenFoundByPartOfItsName() throws Exception {
		login();
		FaPaioInputActivity screen = open(FaPaioInputActivity.class, R.string.fapiao_input);
		screen.findViewById(R.id.addNSR).performClick();
		final FaPiaoNaShuiRenActivity add = Robolectric.buildActivity(FaPiaoNaShuiRenActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.submit_layout).performClick();
		// Submitting before the taxpayer type is chosen is refused with the type's label followed
		// by the no-empty text.
		assertEquals("纳税人类型" + add.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.nsrType).performClick();
		// Item 1 of the type list is the one shown as "一般纳税人".
		choose(1);
		type(add, R.id.nsrName, "杭州西湖文具有限公司");
		type(add, R.id.sbh, "91330100MA2B000002");
		type(add, R.id.zcdz, "西湖区文三路1号");
		type(add, R.id.khyh, "工商银行文三支行");
		type(add, R.id.khyhzh, "6222000000000001");
		type(add, R.id.lxdh, "057188000002");
		type(add, R.id.frxm, "王芳");
		add.findViewById(R.id.rdsj).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Confirming the picker with its preset date fills the date field; the looper drain runs
		// the callback.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("一般纳税人", text(add.getWindow().getDecorView(), R.id.nsrType));
		add.findViewById(R.id.submit_layout).performClick();
		// The add screen finishes once the save is done, after showing the saved toast.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals(add.getString(R.string.nsr_saved), ShadowToast.getTextOfLatestToast());

		// Part of the name, "西湖文具", matches the new taxpayer's full name, so the list shows
		// exactly one entry.
		type(screen, R.id.accept_name, "西湖文具");
		screen.findViewById(R.id.queryNsr).performClick();
		final View nsrList = screen.findViewById(R.id.nsrlist_layout);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return nsrList.getVisibility() == View.VISIBLE;
			}
		});
		ListView list = (ListView) screen.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		// Clicking the entry copies its name, tax id and phone into the invoice form.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("杭州西湖文具有限公司", text(screen.getWindow().getDecorView(), R.id.accept_name));
		assertEquals("91330100MA2B000002", text(screen.getWindow().getDecorView(), R.id.id_code));
		assertEquals("057188000002", text(screen.getWindow().getDecorView(), R.id.tel_phone));

		// a name no taxpayer of the site holds hides the list
		type(screen, R.id.accept_name, "滨江");
		// No match hides the list, so this polls until it is GONE.
		screen.findViewById(R.id.queryNsr).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return nsrList.getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void invoiceNeedsBillTitleAndPhoneAndAWellFormedEmail() throws Exception {
		login();
		FaPaioInputActivity screen = open(FaPaioInputActivity.class, R.string.fapiao_input);
		screen.findViewById(R.id.submit_layout).performClick();
		// Checks stop at the first failure: first the bill code; with bill code and title typed,
		// the phone is next.
		assertEquals(screen.getString(R.string.billcode) + screen.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.billcode, "710000000101");
		type(screen, R.id.accept_name, "杭州东湖贸易有限公司");
		screen.findViewById(R.id.submit_layout).performClick();
		assertEquals(screen.getString(R.string.tel_phone) + screen.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.tel_phone, "13900000101");
		type(screen, R.id.e_mail, "finance@example");
		screen.findViewById(R.id.submit_layout).performClick();
		// "finance@example" fails the e-mail check, and none of the refused submits stored an
		// invoice.
		assertEquals(screen.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
		assertEquals(0, history().size());
	}

	@Test
	public void historyDeletesTheCheckedInvoicesOnly() throws Exception {
		login();
		FapiaoHistoryDao dao = new FapiaoHistoryDao(app());
		// Both invoices are stored straight through the DAO for user 0001 at site 1001, the
		// logged-in user, so the screen lists both.
		for (String bill : new String[] { "710000000101", "710000000102" }) {
			Fapiao f = new Fapiao();
			f.setUserCode("0001");
			f.setSiteCode("1001");
			f.setBillCode(bill);
			f.setAccept_name("杭州东湖贸易有限公司");
			f.setTel_phone("13900000101");
			dao.insertFapiao(f);
		}
		FapiaoHistoryActivity screen = Robolectric.buildActivity(FapiaoHistoryActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// A ListView creates its child rows only at layout; a 2000 high area fits both, so
		// getChildAt(0) is the first shown row.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		String first = text(list.getChildAt(0), R.id.billCode);
		// The item click checks that row; the top right button then asks to delete the checked
		// invoices.
		list.performItemClick(list.getChildAt(0), 0, 0);
		screen.findViewById(R.id.topRightBtn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the looper runs the delete and refreshes the list and the total.
		shadowOf(Looper.getMainLooper()).idle();
		List<Fapiao> left = history();
		assertEquals(1, left.size());
		// The invoice left is the unchecked one, whichever order the list shows them in.
		assertTrue(!first.equals(left.get(0).getBillCode()));
		assertEquals("1", text(screen.getWindow().getDecorView(), R.id.total_num));
	}
}
