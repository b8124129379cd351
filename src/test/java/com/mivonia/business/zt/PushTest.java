/*
 * Checks the order push service end to end, as seen from its notifications and the shared
 * preferences it writes. Each test starts at local noon with the screen off. It logs in and starts
 * OrdersPushService as a broadcast would. It then polls the notification manager shadow until the
 * expected notification is posted. Each test destroys the service before starting another one, so
 * the next start is a fresh service. Because the default time zone is JVM-wide, every test must
 * leave it as it found it.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.activity.MessagePushActivity;
import com.mivonia.business.zt.service.OrdersPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The push service polls between 07:00 and 20:59 while the screen is off; the tests run at local noon. */
public class PushTest extends ScanTest {
	/**
	 * The default zone found before the test; restoreZone puts it back so later test classes do
	 * not run in the shifted zone.
	 */
	private TimeZone zone;
	private NotificationManager manager;

	@Before
	public void noonWithTheScreenOff() {
		zone = TimeZone.getDefault();
		// The hours to add to UTC to reach hour 12. For example, at UTC 09:xx the offset is 3, and
		// UTC+03:00 reads 12:xx; at UTC 20:xx it is -8. The offset stays within -11..12, inside
		// what ZoneOffset.ofHours accepts.
		int offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
		// The screen must be off for the service to poll at all.
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
		// Kept in a field so waitForNotification and the assertions read the same manager shadow.
		manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The service as the push broadcast starts it. */
	private static ServiceController<OrdersPushService> pushService() {
		// Runs the main-thread tasks queued by login and activity setup before the service is
		// created, so it starts from a settled state.
		shadowOf(Looper.getMainLooper()).idle();
		// create() followed by startCommand(0, 1), that is, flags 0 and start id 1. The controller
		// is returned so the test can destroy the service when it is done.
		return Robolectric.buildService(OrdersPushService.class, startedService(OrdersPushService.class)).create().startCommand(0, 1);
	}

	private void waitForNotification(final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNotification returns null until something is posted under that id, so the
				// wait ends on the first post.
				return shadowOf(manager).getNotification(id) != null;
			}
		});
	}

	private static Intent opens(Notification n) {
		// getSavedIntent gives the Intent the PendingIntent wraps, so a test can check where a tap
		// leads without sending it.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void afterLoginTheServicePushesTheWaitingOrdersAndTheNotices() throws Exception {
		login();
		Robolectric.setupActivity(HomeTabhostActivity.class);
		ServiceController<OrdersPushService> service = pushService();
		waitForNotification(OrdersPushService.ORDER_PUSH);
		waitForNotification(OrdersPushService.NOTICE_PUSH);
		// the notice's intent doesn't cancel the orders' one
		assertFalse(shadowOf(shadowOf(manager).getNotification(OrdersPushService.ORDER_PUSH).contentIntent).isCanceled());
		Intent notices = opens(shadowOf(manager).getNotification(OrdersPushService.NOTICE_PUSH));
		assertEquals(HomeTabhostActivity.class.getName(), notices.getComponent().getClassName());
		// The default of 0 makes a missing extra fail the check instead of passing silently.
		assertEquals(2, notices.getIntExtra("tab", 0));
		assertEquals(2, notices.getIntExtra("anouncementQuantity", 0));
		// opening it records the notices as seen, so the same count is not notified again
		Robolectric.buildActivity(HomeTabhostActivity.class, notices).setup();
		assertEquals(2, app().getPreferences().getInt("anouncementQuantity", 0));
		// The expected date is formatted in the noon zone set above, the same default zone the app
		// sees during the test.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), app().getPreferences().getString("anouncementUpdate", null));
		assertEquals(HomeTabhostActivity.class.getName(),
				opens(shadowOf(manager).getNotification(OrdersPushService.ORDER_PUSH)).getComponent().getClassName());
		// The flag is true after the order notification is posted; the home tab below must turn it
		// back to false.
		assertTrue(app().getPreferences().getBoolean(OrdersPushService.CANCEL_ORDER, false));
		service.destroy();

		// the home tab clears the order notification
		HomeTest.homeTab(new Intent(app(), HomeTabhostActivity.class));
		assertNull(shadowOf(manager).getNotification(OrdersPushService.ORDER_PUSH));
		// A default of true means only a stored false passes, not an absent key.
		assertFalse(app().getPreferences().getBoolean(OrdersPushService.CANCEL_ORDER, true));
	}

	@Test
	public void theSettingsChooseWhatIsPushed() throws Exception {
		login();
		MessagePushActivity settings = Robolectric.setupActivity(MessagePushActivity.class);
		((ToggleButton) settings.findViewById(R.id.orderPush)).performClick();
		ServiceController<OrdersPushService> service = pushService();
		waitForNotification(OrdersPushService.NOTICE_PUSH);
		assertNull(shadowOf(manager).getNotification(OrdersPushService.ORDER_PUSH));
		service.destroy();

		((ToggleButton) settings.findViewById(R.id.noticePush)).performClick();
		// The stop request is only recorded once the main looper has run it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OrdersPushService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void noticesArePushedOnlyWhenTheirCountGrewOrTheDayChanged() throws Exception {
		login();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Orders are off, and the stored count of 2 with today's date marks the server's two
		// notices as already seen.
		app().getPreferences().edit().putBoolean("orderPush", false).putInt("anouncementQuantity", 2)
				.putString("anouncementUpdate", today).commit();
		Robolectric.setupActivity(HomeTabhostActivity.class);
		ServiceController<OrdersPushService> first = pushService();
		final OrdersPushService seen = first.get();
		// The private fields are read by reflection so the test knows the service has fetched the
		// count and finished its notice check. Only then does a missing notification prove that
		// none will be posted, rather than that one is still coming.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return (Integer) ReflectionHelpers.getField(seen, "anouncementQuantity") == 2
						&& (Boolean) ReflectionHelpers.getField(seen, "noticeIsComplete");
			}
		});
		assertNull(shadowOf(manager).getNotification(OrdersPushService.NOTICE_PUSH));
		first.destroy();

		JsonObject notice = new JsonObject();
		notice.addProperty("id", "9");
		notice.addProperty("siteCode", "1001");
		notice.addProperty("title", "系统升级通知");
		notice.addProperty("content", "今晚22:00起系统升级一小时。");
		notice.addProperty("date", today);
		// A third notice on the test server raises the count to 3, above the stored 2, so the next
		// start must notify.
		server.store().addNotice(notice);
		Robolectric.setupActivity(HomeTabhostActivity.class);
		ServiceController<OrdersPushService> service = pushService();
		waitForNotification(OrdersPushService.NOTICE_PUSH);
		// The notification carries the new count, which opening it would then store as seen.
		assertEquals(3, opens(shadowOf(manager).getNotification(OrdersPushService.NOTICE_PUSH)).getIntExtra("anouncementQuantity", 0));
		service.destroy();
	}
}
