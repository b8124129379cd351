/*
 * Covers the home screen after login. homeTab builds the tab host and then the first tab's
 * activity from that tab's intent. The tests check the waiting counts loaded online, the buttons
 * that open the lists, the refusal of the lists offline, and what the back key offers when scan
 * records are waiting. Each check of a started activity takes the next started intent, so a later
 * check sees only later starts.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.activity.IndexActivity;
import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.activity.SignScanActivity;
import com.mivonia.business.zt.activity.UploadActivity;
import com.mivonia.business.zt.activity.WaitSendPiecesActivity;
import com.mivonia.business.zt.activity.WaitTakePiecesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class HomeTest extends ScanTest {

	/** The home screen the login opens, and its first tab started from the tab's intent. */
	static IndexActivity homeTab(Intent home) {
		// setup runs the activity up to resume, so the tabs exist; the label check confirms the
		// current tab is the home one.
		HomeTabhostActivity tabs = Robolectric.buildActivity(HomeTabhostActivity.class, home).setup().get();
		TabHost.TabSpec tab = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
		assertEquals(tabs.getString(R.string.tab_index), shadowOf(tab).getIndicatorLabel());
		return Robolectric.buildActivity(IndexActivity.class, shadowOf(tab).getContentAsIntent()).setup().get();
	}

	private static void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled because the counts arrive after the screen is built; the view must be
				// visible and show exactly this text.
				return view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString());
			}
		});
	}

	@Test
	public void afterLoginTheHomeTabShowsTheWaitingCountsAndOpensTheLists() throws Exception {
		login();
		// The order is settled before login, so the counts the home tab loads reflect it; both
		// read 2 here.
		server.store().settleOrder("billcode", "710000000101", "1");
		// Returns the intent the login screen started, which must be the tab host.
		Intent home = login("1001", "0001", "123456");
		assertEquals(HomeTabhostActivity.class.getName(), home.getComponent().getClassName());
		IndexActivity index = homeTab(home);
		waitForText((TextView) index.findViewById(R.id.sendPiecesQuantity), "2");
		waitForText((TextView) index.findViewById(R.id.takePiecesQuantity), "2");

		// Each click starts a list screen; getNextStartedActivity removes the intent it returns,
		// so the second check sees only the second click.
		index.findViewById(R.id.sendPieces).performClick();
		assertEquals(WaitSendPiecesActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		index.findViewById(R.id.takePieces).performClick();
		assertEquals(WaitTakePiecesActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineTheListsAreRefused() throws Exception {
		login();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.siteCode, "1001");
		type(login, R.id.userCode, "0001");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.select).performClick();
		// Confirming the offline tip checks the offline box, so this login stays offline.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		login.findViewById(R.id.login).performClick();
		IndexActivity index = homeTab(shadowOf(login).getNextStartedActivity());
		// Offline the list is refused with a toast, and nothing is started.
		index.findViewById(R.id.takePieces).performClick();
		assertEquals(index.getString(R.string.not_offlineOperation), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void backOnATabWithRecordsNotUploadedOffersTheUpload() throws Exception {
		login();
		// With no records waiting, the back key asks to exit; the negative button dismisses the
		// question.
		IndexActivity index = homeTab(new Intent(app(), HomeTabhostActivity.class));
		index.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(index.getString(R.string.exit_app), shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		open(SignScanActivity.class, R.string.signPeople);
		// One scan on the sign screen leaves a record not yet uploaded.
		scan("710000000801");
		index.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(index.getString(R.string.data_exist), shadowOf(ask).getMessage().toString());
		// Accepting opens the upload screen once the looper runs the posted start.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UploadActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

		// declining the upload offers to exit with the records left
		index.onBackPressed();
		// Declining the upload is followed by the exit question, now the newest dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(index.getString(R.string.exit_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
