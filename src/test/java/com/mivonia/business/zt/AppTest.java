/*
 * Starts a fresh StandInServer before each test and stops it after, and gives subclasses helpers
 * that drive screens on Robolectric's main looper. waitFor underlies the others: login,
 * waitForToast and waitForStarted each poll a condition through it, while type fills an EditText
 * directly.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Runs each test inside the real MyApplication with the stand-in server on the configured port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper until the condition holds; the app's worker threads post their results to it.
	 * It waits longer than the app's own 30 s HTTP timeouts, so that a slow machine gets the app's answer.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after a failed condition, so a condition that is true at
		// the deadline still passes.
		long end = System.currentTimeMillis() + 45000;
		while (true) {
			// Idling runs every task posted so far, so results posted by worker threads are
			// applied before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// Names the latest toast, so a failure shows what the app last reported.
				fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Gives the worker threads time to post between idles.
			Thread.sleep(20);
		}
	}

	/** Logs in online through the login screen; returns the intent of the screen the login opens. */
	protected static Intent login(String site, String userCode, String password) throws Exception {
		// Builds the login screen through create, start and resume before typing into it.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.siteCode, site);
		type(login, R.id.userCode, userCode);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		return waitForStarted(login);
	}

	/** The intent of the service's next start, past the app's other service starts. */
	protected static Intent startedService(Class<?> service) {
		Intent started;
		// Drains earlier starts of other services from the queue. Call it only after the service
		// has started: an empty queue gives null, and started.getComponent() then throws.
		do {
			started = shadowOf(app()).getNextStartedService();
		} while (!service.getName().equals(started.getComponent().getClassName()));
		return started;
	}

	/** Waits until a toast with the text has been shown. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Matches any toast shown so far as well as the newest one.
				return ShadowToast.showedToast(text) || text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the next screen the activity starts and returns its intent. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// peek leaves the intent queued for waitFor's check; get then removes it, so a later call
		// sees the following start.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
