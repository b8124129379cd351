/*
 * Tests the feedback flow. A form with title, content and phone is sent, the list opened from the
 * form's top-right button loads the user's entries, and a tapped entry opens a detail screen with
 * the sent fields plus the user's name, site and time. The second test shows that a missing phone
 * stops the send with a toast, so the list is empty once its loading dialog closes.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.SuggestionActivity;
import com.mivonia.business.zt.activity.SuggestionDetailActivity;
import com.mivonia.business.zt.activity.SuggestionListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class SuggestionTest extends ScanTest {

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackIsSentThenListedAndRead() throws Exception {
		login();
		// as the inquiry menu opens it
		SuggestionActivity form = Robolectric.buildActivity(SuggestionActivity.class,
				new Intent(app(), SuggestionActivity.class)).setup().get();
		type(form, R.id.suggestion_title, "扫描枪电池");
		type(form, R.id.suggestion_content, "电池续航不足半天，请更换。");
		type(form, R.id.suggestion_tel, "13800000001");
		form.findViewById(R.id.submit_suggestion).performClick();
		waitForToast(form.getString(R.string.suggestion_success));
		// A successful send clears the form, checked here on the title field.
		assertEquals("", text(form, R.id.suggestion_title));

		form.findViewById(R.id.topRightBtn).performClick();
		// The list screen is built from the intent the form started.
		Intent started = shadowOf(form).getNextStartedActivity();
		SuggestionListActivity mine = Robolectric.buildActivity(SuggestionListActivity.class, started).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.suggestion_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		SuggestionDetailActivity detail = Robolectric.buildActivity(SuggestionDetailActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("扫描枪电池", text(detail, R.id.suggestion_title));
		assertEquals("电池续航不足半天，请更换。", text(detail, R.id.suggestion_content));
		assertEquals("13800000001", text(detail, R.id.suggestion_tel));
		assertEquals(app().getUser_2().getUserName(), text(detail, R.id.suggestion_user));
		assertEquals(app().getUser_2().getSiteName(), text(detail, R.id.suggestion_site));
		// Only the time's length is checked: 19 characters, the size of a date and time to the
		// second in a form such as yyyy-MM-dd HH:mm:ss.
		assertEquals(19, text(detail, R.id.suggestion_time).length());
	}

	@Test
	public void anEmptyFieldIsNamedAndNothingIsSent() throws Exception {
		login();
		// Opened without the menu's intent, and with the phone field left empty.
		SuggestionActivity form = Robolectric.setupActivity(SuggestionActivity.class);
		type(form, R.id.suggestion_title, "扫描枪电池");
		type(form, R.id.suggestion_content, "电池续航不足半天，请更换。");
		form.findViewById(R.id.submit_suggestion).performClick();
		// The toast names the phone as the empty field and is read with no wait.
		assertEquals(form.getString(R.string.suggestion_tel_isNotEmpty), ShadowToast.getTextOfLatestToast());

		SuggestionListActivity mine = Robolectric.setupActivity(SuggestionListActivity.class);
		// The list shows a loading dialog while it fetches. Waiting for it to close makes the
		// empty count reflect the server's answer.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !loading.isShowing();
			}
		});
		assertEquals(0, ((ListView) mine.findViewById(R.id.suggestion_list)).getAdapter().getCount());
	}
}
