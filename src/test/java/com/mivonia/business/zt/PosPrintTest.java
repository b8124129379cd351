/*
 * Robolectric test of label printing through the POS terminal's printer service. MyService is
 * built and its binder is registered with the shadow application, so the app's bind for that
 * component gets it. Print05A then prints once. The jobs MyService recorded and the finish toast
 * show the layout reached the service.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.daldelin.ypos.usdk.MyService;
import com.mivonia.business.zt.util.Print05A;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class PosPrintTest extends AppTest {

	@Test
	public void printsThroughThePosPrinterService() throws Exception {
		// the terminal's system service, as the system binds it for the app
		ComponentName pos = new ComponentName("com.daldelin.ypos.usdk", "com.daldelin.ypos.usdk.MyService");
		Intent bind = new Intent().setComponent(pos);
		IBinder service = Robolectric.buildService(MyService.class, bind).create().get().onBind(bind);
		// Registers the binder for this intent, so a bindService call for the component receives
		// the service built above.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, pos, service);
		// The printed jobs are cleared first, so the count below covers only this print.
		MyService.clearPrinted();

		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Print05A print = new Print05A(screen);
		// Runs pending main-thread work, so callbacks posted while Print05A was built are handled
		// before printing starts.
		shadowOf(Looper.getMainLooper()).idle();
		print.startPrint05A();
		// Advances the main looper by 100 ms, so delayed work runs and the job and the finish
		// toast are in place for the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		List<MyService.Job> jobs = MyService.printed();
		assertEquals(1, jobs.size());
		assertTrue(jobs.get(0).layout.contains("content:\"DEMOVERZE\""));
		assertEquals("finish print", ShadowToast.getTextOfLatestToast());
	}
}
