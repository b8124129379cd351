/*
 * Reproduces, for the scan-screen tests, each way a screen gets input: the menu's intent, the
 * scanner broadcast, pick-list and camera screens that answer through activity results, and choice
 * dialogs. Each helper ends by idling the main looper so the screen has handled the input before
 * the caller asserts. Screens started for a result are not launched by Robolectric, so the helpers
 * build them from the started intent and feed their result back with receiveResult.
 */
package com.mivonia.business.zt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.activity.DataUpdateActivity;
import com.mivonia.business.zt.activity.SortListSearchAcitivty;
import com.mivonia.business.zt.broadcast.BluetoothScanBroadcast;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Logs in as user 0001 of site 1001, opens the scan screens as the menu does and hands them codes
 * the way the scanners deliver them.
 */
public abstract class ScanTest extends AppTest {

	/** Returns the intent of the screen the login opens (the base-data update after a first login). */
	protected Intent login() throws Exception {
		// Delegates to AppTest's login with site 1001 and user 0001, the user records() reads.
		return login("1001", "0001", "123456");
	}

	/** Logs in and lets the first login's update download the site's base data (the partners too). */
	protected void loginWithBaseData() throws Exception {
		// The update screen first shows a prompt whose negative button starts the download. The
		// wait ends when a showing dialog is neither that prompt nor a progress dialog, that is,
		// the one shown after the download.
		Robolectric.buildActivity(DataUpdateActivity.class, login()).setup();
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != prompt && !(latest instanceof ProgressDialog) && latest.isShowing();
			}
		});
	}

	/** The first login's data update, as the program runs it after login: every base data set of the site is downloaded. */
	protected static void updateBaseData() throws Exception {
		// Unlike loginWithBaseData, this starts the update screen without the login intent and
		// ends when the application's first-login flag turns false rather than on a dialog.
		Robolectric.setupActivity(DataUpdateActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !app().getIsFirst();
			}
		});
	}

	/** The screen as the operations menu starts it: with the tile's label as extra "title". */
	protected static <T extends Activity> T open(Class<T> screen, int title) {
		Intent intent = new Intent(app(), screen).putExtra("title", app().getString(title));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void scan(String code) {
		// The code reaches the screen as an ACTION_SCAN broadcast with the code in extra "data";
		// idling the main looper delivers it before the caller asserts.
		app().sendBroadcast(new Intent(BluetoothScanBroadcast.ACTION_SCAN).putExtra("data", code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for the pick list the screen opens, picks the one row the filter text finds (or, with no
	 * filter, the list's only row) and hands the row back.
	 */
	protected static void pick(Activity screen, final String filter) throws Exception {
		// The list screen is built from the intent the screen started for a result, since it is
		// never really launched.
		Intent started = waitForStarted(screen);
		SortListSearchAcitivty list = Robolectric.buildActivity(SortListSearchAcitivty.class, started).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.search_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// With a filter, more than one row must load before filtering, so that reaching
				// one row proves the filter acted; with no filter, one row is enough.
				return rows.getAdapter().getCount() > (filter == null ? 0 : 1);
			}
		});
		if (filter != null) {
			type(list, R.id.filter_edit, filter);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return rows.getAdapter().getCount() == 1;
				}
			});
		}
		// Clicking row 0 sets the list's result. receiveResult passes it to the screen's
		// onActivityResult with the original request, and idling lets the screen act on it.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		shadowOf(screen).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the choice dialog the screen shows (after any download) and picks an item of it. */
	protected static void choose(int item) throws Exception {
		// A progress dialog may show first while data downloads, so the wait is for a showing
		// dialog that is not one.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the camera scan button, types the code into the scan screen and hands its result back. */
	protected static void scanWithCamera(Activity screen, String code) throws Exception {
		screen.findViewById(R.id.scan).performClick();
		Intent started = waitForStarted(screen);
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
		// Finds the text field and the button by type among the children of the content root's
		// first child. The code must be set before the click, so this relies on the field coming
		// before the button in child order.
		ViewGroup layout = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof EditText) {
				((EditText) v).setText(code);
			} else if (v instanceof android.widget.Button) {
				v.performClick();
			}
		}
		shadowOf(screen).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user's records of a scan type, oldest first. */
	protected static List<ScanRecord> records(String scanType) {
		// Always reads user 0001's rows, whatever user a test logged in as.
		return new ScanRecordDao(app()).getSelect("0001", null, scanType);
	}

}
