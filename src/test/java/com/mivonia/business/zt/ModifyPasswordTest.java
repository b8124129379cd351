/*
 * Checks that ModifyPasswordActivity sends a new password to the test server, stores it in the
 * local login record and that it then logs in, and that a wrong old password or a too-short new
 * one is refused with its toast and leaves the server unchanged.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.mivonia.business.zt.activity.DataUpdateActivity;
import com.mivonia.business.zt.activity.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class ModifyPasswordTest extends AppTest {

	private void login(String password) throws Exception {
		// The inherited login returns the intent the login screen started, so null means the login
		// failed.
		assertNotNull(login("1001", "0001", password));
	}

	@Test
	public void changedPasswordIsStoredOnTheServerAndUsedToLogIn() throws Exception {
		login("123456");
		ModifyPasswordActivity screen = Robolectric.setupActivity(ModifyPasswordActivity.class);
		type(screen, R.id.oldPassword, "123456");
		type(screen, R.id.newPassword, "abc123");
		type(screen, R.id.confirmPassword, "abc123");
		screen.findViewById(R.id.save).performClick();
		// Saving completes asynchronously, so the test polls the local login record until it holds
		// the new password.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "abc123".equals(app().readLoginInfoDB().getPassword());
			}
		});
		assertEquals("abc123", server.store().user("1001", "0001").get("password").getAsString());

		// A login with the new password must succeed against the server's record.
		login("abc123");
	}

	@Test
	public void wrongOldOrShortNewPasswordIsRefused() throws Exception {
		login("123456");
		ModifyPasswordActivity screen = Robolectric.setupActivity(ModifyPasswordActivity.class);
		type(screen, R.id.oldPassword, "654321");
		type(screen, R.id.newPassword, "abc123");
		type(screen, R.id.confirmPassword, "abc123");
		screen.findViewById(R.id.save).performClick();
		// The toast is read at once without waiting, so this refusal happens on the click itself,
		// before any server call.
		assertEquals(screen.getString(R.string.oldPasswordError), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.oldPassword, "123456");
		type(screen, R.id.newPassword, "abc");
		type(screen, R.id.confirmPassword, "abc");
		screen.findViewById(R.id.save).performClick();
		// A three-character new password is refused even though old and new match.
		assertEquals(screen.getString(R.string.inputPasswordError), ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server, which still holds the first password.
		assertEquals("123456", server.store().user("1001", "0001").get("password").getAsString());
	}
}
