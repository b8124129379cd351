/*
 * Checks the app's JPush handling with PushServer, which registers the app as a device and
 * delivers messages, notifications and the opening of a notification to it. A custom message
 * carrying an order is only received, while opening a notification with the same extras starts the
 * station order screen for the order's creOrderId. Registration and connection changes are only
 * logged.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivonia.business.zt.activity.CzjOpertaionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;
import standin.PushServer;

public class JPushTest extends ScanTest {

	/** The push message of a station order: the order rides in the extras' "data". */
	private static final String ORDER = "{\"data\":{\"creOrderId\":\"CZJ20240002\",\"creWaybillNo\":\"SF7100000002\",\"status\":\"1\"}}";

	@Test
	public void aPushedStationOrderOpensTheStationOrderScreen() throws Exception {
		login();
		PushServer push = new PushServer();
		// register returns the device id the later sends are addressed to; the looper drain lets
		// the app handle the registration.
		String device = push.register(app());
		shadowOf(Looper.getMainLooper()).idle();
		Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app().getPackageName());
		// The app must have a receiver for this action in its own package's category, or the sends
		// below would reach nothing.
		assertTrue(shadowOf(app()).hasReceiverForIntent(message));
		push.sendMessage(device, "新工单", ORDER);
		shadowOf(Looper.getMainLooper()).idle();
		// The same extras as a message start no activity.
		assertNull(shadowOf(app()).getNextStartedActivity());

		push.sendNotification(device, "站点订单", "您有新的工单", ORDER);
		// Opening the notification starts the screen, with the order id taken from the extras'
		// data.
		push.openNotification(device);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(CzjOpertaionActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("CZJ20240002", started.getStringExtra("creOrderId"));
		CzjOpertaionActivity screen = Robolectric.buildActivity(CzjOpertaionActivity.class, started).setup().get();
		// The screen loads the order, and the receiver's name shows once it has loaded.
		StationOrderTest.waitForText((TextView) screen.findViewById(R.id.oms_recer), "赵敏");
	}

	@Test
	public void registrationIsLoggedAndConnectionChangesOpenNothing() throws Exception {
		PushServer push = new PushServer();
		String device = push.register(app());
		// No login here: registration and the connection change are handled without a user.
		push.connection(device, false);
		shadowOf(Looper.getMainLooper()).idle();
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
			// The registration is logged under the tag JPush with the device id; one matching
			// entry is enough.
			logged |= item.msg.equals("用户已上线: " + device);
		}
		assertTrue(logged);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
