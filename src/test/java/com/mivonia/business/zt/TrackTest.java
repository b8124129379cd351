package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.ExpressCheckListActivity;
import com.mivonia.business.zt.activity.HistoryCheckActivity;
import com.mivonia.business.zt.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class TrackTest extends AppTest {

	static void login() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.siteCode, "1001");
		type(login, R.id.userCode, "0001");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.login).performClick();
		waitForStarted(login);
	}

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
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void trackShowsTheWaybillsScansAndKeepsTheHistory() throws Exception {
		login();
		scan("710000000101", "2", "城东营业部", "张伟", "2024-03-01 18:00:00");
		scan("710000000101", "1", "城东营业部", "张伟", "2024-03-01 09:00:00");
		scan("710000000999", "1", "城东营业部", "张伟", "2024-03-01 10:00:00");

		Intent intent = new Intent(app(), ExpressCheckListActivity.class).putExtra("billcode", "710000000101");
		ExpressCheckListActivity screen = Robolectric.buildActivity(ExpressCheckListActivity.class, intent).setup().get();
		ListView list = rowsFilled((ListView) screen.findViewById(R.id.lv_express_check), 2);
		assertEquals("2024-03-01 09:00:00", rowText(list, 0, R.id.operate_date));
		assertEquals("【城东营业部】收件扫描，操作员：张伟", rowText(list, 0, R.id.operate_name));
		assertEquals("【城东营业部】发件扫描，操作员：张伟", rowText(list, 1, R.id.operate_name));

		// an unknown waybill gets the text of the server's code
		type(screen, R.id.inputOrder, "710000000555");
		screen.findViewById(R.id.inquiry_layout).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app().getString(R.string.noData).equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// both look-ups are kept; picking one hands its bill code back
		HistoryCheckActivity history = Robolectric.setupActivity(HistoryCheckActivity.class);
		ListView records = rowsFilled((ListView) history.findViewById(R.id.lv_history), 3);
		String first = rowText(records, 0, R.id.billcode);
		String second = rowText(records, 1, R.id.billcode);
		assertTrue(first + second, (first + second).contains("710000000101") && (first + second).contains("710000000555"));
		int tracked = first.equals("710000000101") ? 0 : 1;
		assertEquals("【城东营业部】发件扫描，操作员：张伟", rowText(records, tracked, R.id.details));
		records.performItemClick(records.getChildAt(tracked), tracked, tracked);
		assertEquals(HistoryCheckActivity.RESULT_BILLCODE, shadowOf(history).getResultCode());
		assertEquals("710000000101", shadowOf(history).getResultIntent().getStringExtra("result"));
	}
}
