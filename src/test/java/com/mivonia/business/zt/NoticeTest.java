/*
 * Checks the notice screens against the test server's notice store. A notice is added to the
 * store, a notification with id 2 is posted and the "cancelNotice" flag is set before
 * BulletinActivity opens, so the test can show the screen clears both, lists the site's notices
 * newest first and opens the tapped one in BulletinDetailActivity, whose fields fill
 * asynchronously. A notice id the server lacks must give the no-data toast.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.BulletinActivity;
import com.mivonia.business.zt.activity.BulletinDetailActivity;
import com.mivonia.business.zt.bean.Bulletin;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class NoticeTest extends ScanTest {

	/**
	 * The detail fields are filled after a server reply, so the text is polled instead of read
	 * once.
	 */
	private static void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	@Test
	public void noticesOfTheSiteAreListedNewestFirstAndOpen() throws Exception {
		login();
		// The store already holds two notices for this site; this one has the newest date, so it
		// heads the list of three.
		JsonObject notice = new JsonObject();
		notice.addProperty("id", "9");
		notice.addProperty("siteCode", "1001");
		notice.addProperty("title", "系统升级通知");
		notice.addProperty("content", "今晚22:00起系统升级一小时。");
		notice.addProperty("date", "2024-02-01");
		server.store().addNotice(notice);
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 2 and the flag are set up first, so the asserts below prove the
		// bulletin screen clears both.
		manager.notify(2, new Notification());
		app().getPreferences().edit().putBoolean("cancelNotice", true).commit();

		// as the inquiry menu opens it
		BulletinActivity bulletins = Robolectric.buildActivity(BulletinActivity.class,
				new Intent(app(), BulletinActivity.class)).setup().get();
		// reading the notices clears their notification
		assertNull(shadowOf(manager).getNotification(2));
		assertFalse(app().getPreferences().getBoolean("cancelNotice", true));
		final ListView list = (ListView) bulletins.findViewById(R.id.bulletin_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter stays null until the list has loaded, so both are checked.
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("系统升级通知", ((Bulletin) list.getAdapter().getItem(0)).getTitle());
		assertEquals("扫描规范提醒", ((Bulletin) list.getAdapter().getItem(1)).getTitle());
		assertEquals("节假日营业时间调整", ((Bulletin) list.getAdapter().getItem(2)).getTitle());

		// getView builds row 1 to pass as the clicked view; position 1 is the second notice.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent started = shadowOf(bulletins).getNextStartedActivity();
		assertEquals(BulletinDetailActivity.class.getName(), started.getComponent().getClassName());
		BulletinDetailActivity detail = Robolectric.buildActivity(BulletinDetailActivity.class, started).setup().get();
		waitForText((TextView) detail.findViewById(R.id.title), "扫描规范提醒");
		assertEquals("2024-01-05", ((TextView) detail.findViewById(R.id.time)).getText().toString());
		assertEquals("请在派件前完成派件扫描，签收后及时录入。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void aNoticeTheServerDoesNotHoldShowsItsMessage() throws Exception {
		login();
		// Id "99" is not in the server's store.
		Robolectric.buildActivity(BulletinDetailActivity.class,
				new Intent(app(), BulletinDetailActivity.class).putExtra("bulletinID", "99")).setup();
		waitForToast(app().getString(R.string.noData));
	}
}
