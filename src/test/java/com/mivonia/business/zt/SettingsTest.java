/*
 * Checks that the push toggle and the printer choice on the settings tab outlive the screen. The
 * screen is built from the home tab's content intent, the toggle is flipped and the second printer
 * radio is confirmed, then a fresh screen must show both. A tap on the password row must start
 * ModifyPasswordActivity.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.activity.MessagePushActivity;
import com.mivonia.business.zt.activity.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	@Test
	public void pushAndPrinterSettingsAreKept() throws Exception {
		login("1001", "0001", "123456");

		HomeTabhostActivity home = Robolectric.setupActivity(HomeTabhostActivity.class);
		// The settings screen is built from the tab's content intent, as the home screen would
		// start it.
		TabHost.TabSpec tab = shadowOf(home.getTabHost()).getSpecByTag(home.getString(R.string.tab_setUp));
		MessagePushActivity settings = Robolectric.buildActivity(MessagePushActivity.class,
				shadowOf(tab).getContentAsIntent()).setup().get();
		((ToggleButton) settings.findViewById(R.id.orderPush)).performClick();
		settings.findViewById(R.id.select_print_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(R.id.radioStatus)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handler finish before a new screen reads the settings.
		shadowOf(Looper.getMainLooper()).idle();

		// A new instance carries no state from the first, so what it shows must come from stored
		// settings.
		settings = Robolectric.setupActivity(MessagePushActivity.class);
		assertFalse(((ToggleButton) settings.findViewById(R.id.orderPush)).isChecked());
		assertEquals(settings.getString(R.string.print_name2),
				((TextView) settings.findViewById(R.id.print_type_name)).getText().toString());

		settings.findViewById(R.id.modify_password_layout).performClick();
		assertEquals(ModifyPasswordActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
