/*
 * Signs for tickets through the ticket list and detail screens against the test server. Each test
 * opens the list with its title extra, waits for the two waiting tickets, opens a detail screen
 * from a row click, and signs there until the detail screen finishes itself. Resuming the list
 * then reloads it: one ticket still waits, and the second radio button shows two signed ones,
 * which the assertions read.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivonia.business.zt.activity.chepiao.ChePiaoDetailActivity;
import com.mivonia.business.zt.activity.chepiao.ChePiaoListActivity;
import com.mivonia.business.zt.bean.chepiao.MSDTrackingItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

public class ChePiaoTest extends AppTest {

	/**
	 * Waits for exactly count rows, then measures and lays the list out at 480 × 2000. A ListView
	 * makes its row views only during layout, so getChildAt finds nothing before this.
	 */
	private static ListView rows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	@Test
	public void ticketsToSignAreListedAndOneIsSigned() throws Exception {
		TrackTest.login();
		Intent start = new Intent(app(), ChePiaoListActivity.class).putExtra("title", app().getString(R.string.che_piao));
		ActivityController<ChePiaoListActivity> controller = Robolectric.buildActivity(ChePiaoListActivity.class, start).setup();
		ChePiaoListActivity screen = controller.get();
		ListView list = rows((ListView) screen.findViewById(R.id.wait_list), 2);
		assertEquals("CP1001000001", ((TextView) list.getChildAt(0).findViewById(R.id.billcode)).getText().toString());

		// Robolectric only records the started detail screen, so it is built from that intent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChePiaoDetailActivity.class.getName(), open.getComponent().getClassName());
		final ChePiaoDetailActivity detail = Robolectric.buildActivity(ChePiaoDetailActivity.class, open).setup().get();
		assertEquals("陈明", ((TextView) detail.findViewById(R.id.recever)).getText().toString());

		// another signer must be named
		((RadioButton) detail.findViewById(R.id.radioButton2)).setChecked(true);
		detail.findViewById(R.id.sign).performClick();
		// Choosing another signer with no name typed is refused with a toast asking for the
		// signer.
		assertEquals("请输入签收人", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.signName, "李四");
		detail.findViewById(R.id.sign).performClick();
		// The detail screen finishes itself once the sign is accepted.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});

		// back on the list, the signed ticket has moved to the signed ones
		controller.pause().resume();
		// The resumed list reloads to one waiting ticket.
		rows(list, 1);
		((RadioButton) screen.findViewById(R.id.radioButton2)).setChecked(true);
		rows(list, 2);
		// The test does not fix the order of the signed list, so both rows are joined and
		// searched.
		String signed = ((TextView) list.getChildAt(0).findViewById(R.id.billcode)).getText().toString()
				+ ((TextView) list.getChildAt(1).findViewById(R.id.billcode)).getText().toString();
		assertTrue(signed, signed.contains("CP1001000001"));
	}

	@Test
	public void aTicketIsSignedAsAbnormalWithADownloadedReason() throws Exception {
		TrackTest.login();
		Intent start = new Intent(app(), ChePiaoListActivity.class).putExtra("title", app().getString(R.string.che_piao));
		ActivityController<ChePiaoListActivity> controller = Robolectric.buildActivity(ChePiaoListActivity.class, start).setup();
		ChePiaoListActivity screen = controller.get();
		ListView list = rows((ListView) screen.findViewById(R.id.wait_list), 2);
		// Opens the second waiting ticket.
		list.performItemClick(list.getChildAt(1), 1, 1);
		final ChePiaoDetailActivity detail = Robolectric.buildActivity(ChePiaoDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.abnormalSign).performClick();
		assertEquals("请选择异常原因", ShadowToast.getTextOfLatestToast());

		// the first tap downloads the reasons, the next offers them
		detail.findViewById(R.id.abnormalType).performClick();
		waitForToast("数据下载成功");
		detail.findViewById(R.id.abnormalType).performClick();
		// Picks the second downloaded reason.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		detail.findViewById(R.id.abnormalSign).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});

		// the server holds the ticket as signed with the reason
		controller.pause().resume();
		rows(list, 1);
		((RadioButton) screen.findViewById(R.id.radioButton2)).setChecked(true);
		rows(list, 2);
		String reasons = "";
		for (int i = 0; i < 2; i++) {
			// Reads each reason by reflection from the adapter's items, pairing each ticket number
			// with its reason.
			MSDTrackingItem ticket = (MSDTrackingItem) list.getAdapter().getItem(i);
			reasons += ticket.getMailno() + ":" + ReflectionHelpers.getField(ticket, "questionreason") + ";";
		}
		// Only the ticket signed here must carry the chosen reason, which reads "ticket damaged".
		assertTrue(reasons, reasons.contains("CP1001000002:车票破损;"));
	}
}
