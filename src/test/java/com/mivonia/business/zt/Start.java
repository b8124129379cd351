/*
 * Runs the launcher flow for inspection. It starts StandInServer on its default port, builds
 * LoginActivity under Robolectric with the real application and writes a PNG of the login screen.
 * The server is stopped in finally so a failed setup does not leave the port bound. StartTest
 * calls start() and checks the image it leaves.
 */
package com.mivonia.business.zt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.mivonia.business.zt.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;

/**
 * Starts the program: the stand-in server, then the real MyApplication and the launcher screen
 * under Robolectric (the host), and writes a screenshot of the screen it opened.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Activity login = Robolectric.setupActivity(LoginActivity.class);
			System.out.println("screenshot: " + screenshot(login, "login").getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// A view that was never laid out reports zero size, so 480 by 800 is used then. Measuring
		// and laying out exactly at that size makes draw render the whole screen.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The white fill gives a light backdrop, so StartTest's dark-pixel count covers only what
		// the views draw.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		// The file goes under the basedir system property when it is set, else the working
		// directory; mkdirs does nothing once the folder exists.
		File dir = new File(System.getProperty("basedir", "."), "target/screenshots");
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		OutputStream out = new FileOutputStream(png);
		try {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return png;
	}
}
