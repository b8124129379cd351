/*
 * Walks the login screen through its outcomes: online login by codes or by phone, server refusals
 * shown as toasts, offline login checked against users an earlier online login stored, the server
 * chooser reached from the site field, and the update prompt. loginScreen fills the three fields
 * on a fresh screen. waitForStarted polls for the next started intent when the answer comes from
 * the server, while offline outcomes are read at once.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.mivonia.business.zt.activity.AppUpdateActivity;
import com.mivonia.business.zt.activity.DataUpdateActivity;
import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.activity.SelectServerAddr;
import com.mivonia.business.zt.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class LoginTest extends AppTest {

	private LoginActivity loginScreen(String site, String userCode, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.siteCode, site);
		type(login, R.id.userCode, userCode);
		type(login, R.id.password, password);
		return login;
	}

	/**
	 * Only the two codes are set, which is what isLoginExist is given here.
	 */
	private static User user(String site, String userCode) {
		User user = new User();
		user.setSiteCode(site);
		user.setUserCode(userCode);
		return user;
	}

	@Test
	public void onlineLoginStoresTheUserAndOpensDataUpdateThenHome() throws Exception {
		LoginActivity login = loginScreen("1001", "0001", "123456");
		login.findViewById(R.id.login).performClick();
		// A user's first login opens the data update screen; by then the user, its name from the
		// server and its 14 operations are stored.
		assertEquals(DataUpdateActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertTrue(app().isLoginExist(user("1001", "0001")));
		assertEquals("张伟", app().readLoginInfoDB().getUserName());
		assertEquals(14, app().readOperationInfoDB().size());

		// the second login of the same user goes straight home
		login = loginScreen("1001", "0001", "123456");
		login.findViewById(R.id.login).performClick();
		assertEquals(HomeTabhostActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = loginScreen("1001", "0001", "000000");
		login.findViewById(R.id.login).performClick();
		// The refusal shows as the password error toast; nothing opens and no user is stored.
		waitForToast(login.getString(R.string.pwdError));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(app().isLoginExist(user("1001", "0001")));
	}

	@Test
	public void disabledAccountIsRefused() throws Exception {
		// User 0003 is refused with the not-login toast, though the password is right.
		LoginActivity login = loginScreen("1001", "0003", "123456");
		login.findViewById(R.id.login).performClick();
		waitForToast(login.getString(R.string.notLogin));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void phoneLoginLooksTheUserUpThenLogsIn() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((RadioButton) login.findViewById(R.id.telLogin)).setChecked(true);
		type(login, R.id.telNum, "13800000002");
		type(login, R.id.password, "654321");
		login.findViewById(R.id.login).performClick();
		assertEquals(DataUpdateActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertEquals("李娜", app().readLoginInfoDB().getUserName());
		assertEquals("1002", app().readLoginInfoDB().getSiteCode());
	}

	@Test
	public void offlineLoginChecksTheStoredUsers() throws Exception {
		LoginActivity login = loginScreen("1001", "0001", "123456");
		login.findViewById(R.id.login).performClick();
		// One online login first, so the offline check has a stored user.
		waitForStarted(login);

		login = loginScreen("1001", "0001", "123456");
		// Clicking the offline box shows a tip whose positive button leaves the box checked.
		login.findViewById(R.id.select).performClick();
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(((CheckBox) login.findViewById(R.id.select)).isChecked());

		// Each refusal is a toast, in order: a wrong password for a stored user, a user never
		// stored, and an empty user code.
		type(login, R.id.password, "999999");
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.error_offlineLogin), ShadowToast.getTextOfLatestToast());
		type(login, R.id.userCode, "0002");
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.not_offlineLogin), ShadowToast.getTextOfLatestToast());
		type(login, R.id.userCode, "");
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.inputEmployeesNumber), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.userCode, "0001");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.login).performClick();
		// The stored user's right password goes home, with the offline flag set.
		assertEquals(HomeTabhostActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app().getOfflineLogin());
	}

	@Test
	public void serverChoiceIsKeptAndUsed() throws Exception {
		// This text as the site code opens the server chooser instead of logging in.
		LoginActivity login = loginScreen("*#*#9501#*#*", "", "");
		login.findViewById(R.id.login).performClick();
		Intent select = shadowOf(login).getNextStartedActivity();
		assertEquals(SelectServerAddr.class.getName(), select.getComponent().getClassName());

		SelectServerAddr chooser = Robolectric.buildActivity(SelectServerAddr.class, select).setup().get();
		((RadioButton) chooser.findViewById(R.id.TestServer)).setChecked(true);
		chooser.findViewById(R.id.selectServer).performClick();
		assertTrue(chooser.isFinishing());
		// Choosing the test server stores 2 under selectServer; the default 1 applies only when
		// the key is missing.
		assertEquals(2, app().getPreferences().getInt("selectServer", 1));

		// Returning the chooser's result to the login screen applies the choice to the config.
		shadowOf(login).receiveResult(select, LoginActivity.SERVER, new Intent());
		assertEquals("zt_test", app().getConfig().getSystemID());

		// a new start keeps the choice
		chooser = Robolectric.setupActivity(SelectServerAddr.class);
		assertTrue(((RadioButton) chooser.findViewById(R.id.TestServer)).isChecked());
	}

	@Test
	public void newerVersionOpensTheUpdateScreen() throws Exception {
		// With version 2 in the store, the login screen's check on start shows an update dialog.
		server.store().setVersion(2, "1.1", "<p>修复问题</p>");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		Button update = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
		update.performClick();
		// The update button starts AppUpdateActivity with a download url and the store's content
		// text.
		Intent next = waitForStarted(login);
		assertEquals(AppUpdateActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getStringExtra("url"));
		assertEquals("<p>修复问题</p>", next.getStringExtra("content"));
	}
}
