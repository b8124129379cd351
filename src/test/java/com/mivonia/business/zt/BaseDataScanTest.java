/*
 * Adds helpers for screens whose fields are picked from downloaded base data. loginWithBaseData
 * completes the data update that follows the first login. pickText opens the pick list the screen
 * started, clicks the row showing the exact text and returns the list's result to the screen.
 */
package com.mivonia.business.zt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.DataUpdateActivity;
import com.mivonia.business.zt.activity.SortListSearchAcitivty;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * Scan tests whose screens pick from the downloaded base data (partners, stations, cities).
 */
public abstract class BaseDataScanTest extends ScanTest {

	/** Logs in and runs the first login's data update, which fills the stations, cities and partner lists. */
	protected void loginWithBaseData() throws Exception {
		login();
		Robolectric.setupActivity(DataUpdateActivity.class);
		// The negative button of the update dialog is expected to start the download; the wait
		// below ends once getIsFirst turns false.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !app().getIsFirst();
			}
		});
	}

	/** Waits for the pick list the screen opens and picks the row that shows the text, unfiltered. */
	protected static void pickText(Activity screen, String text) throws Exception {
		Intent started = waitForStarted(screen);
		// Robolectric only records started activities, so the pick list is built from the captured
		// intent.
		SortListSearchAcitivty list = Robolectric.buildActivity(SortListSearchAcitivty.class, started).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.search_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Rows load asynchronously; searching an empty adapter would find nothing.
				return rows.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (shows(row, text)) {
				rows.performItemClick(row, i, i);
				// Delivers the list's result to the screen as the answer to its original start,
				// then idles so that the screen applies it before this method returns.
				shadowOf(screen).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Searches depth-first; it is true only when some TextView in the tree shows exactly the text,
	 * so a partial match fails.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
