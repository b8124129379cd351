/*
 * Drives MapActivity under Robolectric and checks what its guide panel shows as navigation goes
 * on, either from the intent the deliveries list's route-planning button records or from an intent
 * built here with parcelled orders and a type. Time moves only when the test advances the paused
 * main looper, one simulated second at a time, so timed UI such as panel hiding, the junction map
 * and the exit countdown runs only then. driveUntil and the arrival loop poll that clock with a
 * 300-second cap, so a screen that never reaches the expected state fails instead of looping
 * forever. The back-key test finds the exit dialog's confirm button by its label, searching the
 * dialog's view tree.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.map.navi.MapActivity;
import com.mivonia.business.zt.activity.WaitSendPiecesActivity;
import com.mivonia.business.zt.bean.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

public class MapTest extends AppTest {

	/** As the waiting-pickups screen opens the map (type 0). */
	private static ActivityController<MapActivity> openMap(int type, Order... orders) {
		// The varargs are copied into an ArrayList because putParcelableArrayListExtra only
		// accepts that type; the extras travel under the keys "mapValue" and "type".
		ArrayList<Order> selected = new ArrayList<Order>();
		for (Order order : orders) {
			selected.add(order);
		}
		Intent intent = new Intent(app(), MapActivity.class);
		intent.putParcelableArrayListExtra("mapValue", selected);
		intent.putExtra("type", type);
		// setup() runs create, start and resume, so the views and the guide panel exist when the
		// controller is returned.
		return Robolectric.buildActivity(MapActivity.class, intent).setup();
	}

	/**
	 * Receiver and sender get different names and addresses so a test can tell which side of the
	 * order the map shows; the phones are fixed and appear in the list rows.
	 */
	private static Order order(String receiver, String receiverAddr, String sender, String senderAddr) {
		Order order = new Order();
		order.setReceiverName(receiver);
		order.setReceiverPhone("13800000002");
		order.setReceiverAddr(receiverAddr);
		order.setSenderName(sender);
		order.setSenderPhone("13800000003");
		order.setSenderAddr(senderAddr);
		return order;
	}

	/**
	 * Each view is read by id from the activity's content, including ids from the navigation SDK's
	 * own R class.
	 */
	private static String text(MapActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int visibility(MapActivity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/**
	 * idleFor moves the main looper's clock forward by the given seconds and runs every task that
	 * falls due in that span.
	 */
	private static void drive(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void deliveriesAreGuidedInTurnUntilArrival() throws Exception {
		// the waiting deliveries, all selected, open the map with the route-planning button
		TrackTest.login();
		// Three deliveries are waiting, which the map list later shows as three rows.
		WaitSendPiecesActivity deliveries = WaitPiecesTest.list(WaitSendPiecesActivity.class, 3);
		deliveries.findViewById(R.id.select).performClick();
		deliveries.findViewById(R.id.routePlanning).performClick();
		// getNextStartedActivity returns the intent the click recorded without starting it, so the
		// map is then built from exactly the extras the list screen put.
		Intent open = shadowOf(deliveries).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, open).setup();
		MapActivity screen = controller.get();

		ListView list = (ListView) screen.findViewById(R.id.map_order_list);
		assertEquals(3, list.getAdapter().getCount());
		// A row is name, two spaces, phone, a line break, then the address.
		assertEquals("陈明  13900000101\n东湖路12号3单元501", list.getAdapter().getItem(0));
		// guide panel: the first address, the distance to it and the whole route
		assertEquals("东湖路12号3单元501", text(screen, com.baidu.navisdk.R.id.bnav_rg_next_road_name));
		assertEquals("1公里", text(screen, com.baidu.navisdk.R.id.bnav_rg_next_dist));
		// Three legs of 1 km each give the 3 km total at the start.
		assertEquals("3公里", text(screen, com.baidu.navisdk.R.id.bnav_rg_remain_total_dist));
		assertEquals(View.VISIBLE, visibility(screen, com.baidu.navisdk.R.id.bnav_rg_zoom_and_fullview_panel));
		assertEquals(View.GONE, visibility(screen, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_layout));

		// the engine stand-in drives on at 10 m/s (1 km a leg, as the addresses have no position);
		// the junction map opens 200 m before the address, the control panel hides after 5 s
		driveUntil(screen, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_layout, View.VISIBLE);
		// The junction map opens after 800 m, that is 80 s at 10 m/s, leaving 200 m to this
		// address.
		assertEquals("200米", text(screen, com.baidu.navisdk.R.id.bnav_rg_next_dist));
		// Remaining total: 3000 m less the 800 m driven is 2200 m, shown as 2.2 km.
		assertEquals("2.2公里", text(screen, com.baidu.navisdk.R.id.bnav_rg_remain_total_dist));
		// 2200 m at 10 m/s is 220 s, which the panel shows as 4 minutes.
		assertEquals("4分", text(screen, com.baidu.navisdk.R.id.bnav_rg_remain_total_time));
		assertEquals("东湖路12号3单元501", text(screen, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name));
		assertEquals("200米", text(screen, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist));
		// The junction map opens 80 s in, long after the 5 s hide of the control panel.
		assertEquals(View.GONE, visibility(screen, com.baidu.navisdk.R.id.bnav_rg_zoom_and_fullview_panel));

		// The junction map closes at the first address, and the guide then starts the second leg
		// with a fresh 1 km.
		driveUntil(screen, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_layout, View.GONE);
		assertEquals("东湖路8号商铺", text(screen, com.baidu.navisdk.R.id.bnav_rg_next_road_name));
		assertEquals("1公里", text(screen, com.baidu.navisdk.R.id.bnav_rg_next_dist));

		// on arrival the exit dialog counts down 5 s and leaves the screen
		for (int seconds = 0; ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(); seconds++) {
			// The last two legs take 200 s at 10 m/s; getLatestDialog is null until some dialog
			// has been shown, hence both checks before each step.
			assertTrue(seconds < 300);
			drive(1);
		}
		// Six seconds is one past the 5 s countdown, so the task that finishes the screen has run.
		drive(6);
		assertTrue(screen.isFinishing());
		controller.destroy();
	}

	/**
	 * The visibility is checked before each step, so no time passes if the view is already in the
	 * wanted state.
	 */
	private static void driveUntil(MapActivity screen, int id, int visibility) {
		for (int seconds = 0; visibility(screen, id) != visibility; seconds++) {
			assertTrue(seconds < 300);
			drive(1);
		}
	}

	@Test
	public void pickupsGoToTheSendersAndBackAsksBeforeLeaving() {
		// Type 0 makes the row and the guide use the sender's name, phone and address.
		ActivityController<MapActivity> controller = openMap(0, order("张三", "南山区科技园路8号", "李四", "福田区深南大道1号"));
		MapActivity screen = controller.get();
		assertEquals("李四  13800000003\n福田区深南大道1号",
				((ListView) screen.findViewById(R.id.map_order_list)).getAdapter().getItem(0));
		assertEquals("福田区深南大道1号", text(screen, com.baidu.navisdk.R.id.bnav_rg_next_road_name));

		// Back does not finish at once: it shows a confirm dialog, which is why isFinishing is
		// still false.
		screen.onBackPressed();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		assertFalse(screen.isFinishing());
		// The confirm button is found by the SDK's exit-check label in the dialog's decor view.
		button(quit.getWindow().getDecorView(), screen.getString(com.baidu.navisdk.R.string.nsdk_string_rg_exit_check)).performClick();
		assertTrue(screen.isFinishing());
		controller.destroy();
	}

	/**
	 * Depth-first search in child order; returns the first Button whose text equals the label, or
	 * null if none matches.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
