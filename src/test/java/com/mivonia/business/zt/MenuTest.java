/*
 * Tests the home screen's operating and inquiry tabs after a login. tab() builds
 * HomeTabhostActivity from the intent a login returned, looks up a tab spec by its label string
 * and starts that tab's content intent as an activity of its own, so each screen gets the extras
 * the tab host gives it. loginAs logs in online through the inherited helper or, offline, drives
 * LoginActivity with the select control clicked before login, returning the intent it started. The
 * tests count tiles per user, click every tile or entry and compare the recorded intent, and check
 * offline refusal, the stored operation list, number keys, the station-order notification and the
 * inquiry badges.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;

import com.mivonia.business.zt.activity.ExpressCheckActivity;
import com.mivonia.business.zt.activity.GoodsQueryActivity;
import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.activity.InquiryActivity;
import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.activity.OperatingActivity;
import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.mivonia.business.zt.activity.ScanningQueryActivity;
import com.mivonia.business.zt.activity.SignerListActivity;
import com.mivonia.business.zt.activity.TruckForecastQueryActivity;
import com.mivonia.business.zt.activity.OverRangeActivity;
import com.mivonia.business.zt.activity.BulletinActivity;
import com.mivonia.business.zt.activity.BuildOrderActivity;
import com.mivonia.business.zt.activity.RangeActivity;
import com.mivonia.business.zt.activity.ClientquiryActivity;
import com.mivonia.business.zt.activity.FreightInquiryActivity;
import com.mivonia.business.zt.activity.ExchangerateActivity;
import com.mivonia.business.zt.activity.ProductSearchActivity;
import com.mivonia.business.zt.activity.SuggestionActivity;
import com.mivonia.business.zt.controller.ViewControl;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.util.BadgeView;
import com.pay.activity.PayHistoryActivity;
import com.pay.activity.PayOperationNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class MenuTest extends ScanTest {

	/** The home screen after a login, and one of its tabs started from the tab's intent. */
	private static <T extends Activity> T tab(Intent home, int label, Class<T> screen) {
		// getSpecByTag looks the tab up by the label text, so the label resource must match the
		// tag the tab host used.
		HomeTabhostActivity tabs = Robolectric.buildActivity(HomeTabhostActivity.class, home).setup().get();
		TabHost.TabSpec tab = shadowOf(tabs.getTabHost()).getSpecByTag(tabs.getString(label));
		// The spec's content intent is started as a separate activity, so its screen is resumed
		// and ready to use.
		return Robolectric.buildActivity(screen, shadowOf(tab).getContentAsIntent()).setup().get();
	}

	private static Intent loginAgain(boolean offline) throws Exception {
		return loginAs("1001", "0001", "123456", offline);
	}

	/**
	 * Offline, the site, user and password are typed and select is clicked before login; online
	 * the inherited login helper does the work.
	 */
	private static Intent loginAs(String site, String userCode, String password, boolean offline) throws Exception {
		if (!offline) {
			return login(site, userCode, password);
		}
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.siteCode, site);
		type(login, R.id.userCode, userCode);
		type(login, R.id.password, password);
		login.findViewById(R.id.select).performClick();
		login.findViewById(R.id.login).performClick();
		// waitForStarted returns the intent LoginActivity launched once login has finished.
		return waitForStarted(login);
	}

	@Test
	public void theMenuShowsTheUsersTilesAndEachOpensItsScreenWithItsTitle() throws Exception {
		login();
		// User 0001 has 9 ids from 1 to 9 and 5 more, 14 in all, and id 28 gives two tiles, so the
		// grid holds 15.
		OperatingActivity menu = tab(loginAgain(false), R.string.tab_operating, OperatingActivity.class);
		// user 0001 may use 1-9, 17, 18, 20, 21 and 28; 28 names both station orders and train tickets
		assertEquals(15, ((GridView) menu.findViewById(R.id.operation)).getAdapter().getCount());

		// user 0002 may use every operation
		loginAs("1002", "0002", "654321", false);
		// User 0002's grid is built from a new login's intent, so it reflects that user's rights.
		menu = tab(loginAs("1002", "0002", "654321", false), R.string.tab_operating, OperatingActivity.class);
		GridView grid = (GridView) menu.findViewById(R.id.operation);
		assertEquals(35, grid.getAdapter().getCount());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ViewControl tile = (ViewControl) grid.getAdapter().getItem(i);
			// performItemClick with a null view, position i and id i runs the grid's item listener
			// as a tap on tile i would.
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(tile.getC().getName(), started.getComponent().getClassName());
			// Each started intent must name the tile's screen class and carry the tile's text as
			// its "title" extra.
			assertEquals(menu.getString(tile.getText()), started.getStringExtra("title"));
		}
		assertEquals(ReceiverScanActivity.class, ((ViewControl) grid.getAdapter().getItem(0)).getC());
		// Index 34 is the last of the 35 tiles.
		ViewControl last = (ViewControl) grid.getAdapter().getItem(34);
		assertEquals(BuildOrderActivity.class, last.getC());
		assertEquals(R.string.weixing_scan, last.getText());
	}

	@Test
	public void offlineTheStoredOperationsDecideAndTheNumberKeysOpenThem() throws Exception {
		login();
		// Offline, the 14 ids stored at the online login give 14 tiles, not the online 15.
		OperatingActivity menu = tab(loginAgain(true), R.string.tab_operating, OperatingActivity.class);
		// the list stored at the online login, one tile for each stored id
		assertEquals(14, ((GridView) menu.findViewById(R.id.operation)).getAdapter().getCount());
		// Key 1 opens the first tile, ReceiverScanActivity, the same screen as grid item 0 online.
		menu.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
		assertEquals(ReceiverScanActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWaitingStationOrderShowsOnTheMenuAndIsNotified() throws Exception {
		login();
		tab(loginAgain(false), R.string.tab_operating, OperatingActivity.class);
		// Opening the operating tab leads to a notification with id 0; waitFor polls until it is
		// posted.
		final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(notifications).getNotification(0) != null;
			}
		});
		assertEquals(app().getString(R.string.orderMessage),
				shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
	}

	@Test
	public void theInquiryMenuCountsUnreadNoticesAndScansNotUploaded() throws Exception {
		login();
		// A scan of user 0001 with upload flag "0" is inserted before the tab opens, so the badge
		// counts it as one scan not uploaded.
		ScanRecord pending = new ScanRecord();
		pending.setBillcode("710000000999");
		pending.setUserCode("0001");
		pending.setScanType("1");
		pending.setUploadFlags("0");
		new ScanRecordDao(app()).insert(pending);
		InquiryActivity inquiry = tab(loginAgain(false), R.string.tab_inquiry, InquiryActivity.class);
		final View dot = inquiry.findViewById(R.id.red_dot);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dot.getVisibility() == View.VISIBLE;
			}
		});
		// The badge is the second child of the scanning-inquiry entry's parent, so this lookup
		// depends on that layout's child order.
		BadgeView badge = (BadgeView) ((ViewGroup) inquiry.findViewById(R.id.scanningInquiry_layout).getParent()).getChildAt(1);
		assertEquals("1", badge.getText().toString());
		inquiry.findViewById(R.id.anouncement_layout).performClick();
		assertEquals(View.GONE, dot.getVisibility());
		// Opening the notices stores 2 under "anouncementQuantity", which is why the red dot then
		// hides.
		assertEquals(2, app().getPreferences().getInt("anouncementQuantity", 0));
	}

	/**
	 * ENTRIES and SCREENS are parallel arrays: entry i must open screen i, and ONLINE_ONLY splits
	 * them by index, so their order matters.
	 */
	private static final int[] ENTRIES = { R.id.anouncement_layout, R.id.track_layout, R.id.range_layout,
			R.id.clientSearch_layout, R.id.freightInquiry_layout, R.id.exchangerate_layout, R.id.productSearch_layout,
			R.id.suggestion_layout, R.id.scanningInquiry_layout, R.id.pay_history_layout, R.id.query_goods_layout,
			R.id.signer_layout, R.id.over_range_layout, R.id.pay_operation_layout, R.id.track_forecast_layout };
	private static final Class<?>[] SCREENS = { BulletinActivity.class, ExpressCheckActivity.class, RangeActivity.class,
			ClientquiryActivity.class, FreightInquiryActivity.class, ExchangerateActivity.class, ProductSearchActivity.class,
			SuggestionActivity.class, ScanningQueryActivity.class, PayHistoryActivity.class, GoodsQueryActivity.class,
			SignerListActivity.class, OverRangeActivity.class, PayOperationNewActivity.class, TruckForecastQueryActivity.class };
	/** The entries before this index need the server. */
	private static final int ONLINE_ONLY = 8;

	@Test
	public void eachInquiryEntryOpensItsScreenAndOfflineTheOnlineOnesAreRefused() throws Exception {
		login();
		InquiryActivity inquiry = tab(loginAgain(false), R.string.tab_inquiry, InquiryActivity.class);
		// Online, every entry opens its screen.
		for (int i = 0; i < ENTRIES.length; i++) {
			inquiry.findViewById(ENTRIES[i]).performClick();
			assertEquals(SCREENS[i].getName(), shadowOf(inquiry).getNextStartedActivity().getComponent().getClassName());
		}

		inquiry = tab(loginAgain(true), R.string.tab_inquiry, InquiryActivity.class);
		for (int i = 0; i < ENTRIES.length; i++) {
			// Toasts are reset for each entry so a toast from an earlier one is not read as this
			// entry's.
			ShadowToast.reset();
			View entry = inquiry.findViewById(ENTRIES[i]);
			entry.performClick();
			Intent started = shadowOf(inquiry).getNextStartedActivity();
			if (i < ONLINE_ONLY) {
				// A refused entry starts nothing and only shows the not-offline toast.
				assertNull(started);
				assertEquals(inquiry.getString(R.string.not_offlineOperation), ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
			}
		}
	}
}
