/*
 * Runs Start and checks that the screenshot is not blank. The old file is deleted first so a stale
 * image cannot pass. Every second pixel in each direction is then sampled and counted as dark when
 * its blue byte is below 0x60, and more than 200 dark samples count as drawn text.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startOpensTheLoginScreenAndWritesItsScreenshot() throws Exception {
		File png = new File(System.getProperty("basedir", "."), "target/screenshots/login.png");
		png.delete();
		new Start().start();
		Bitmap shot = BitmapFactory.decodeFile(png.getPath());
		int dark = 0;
		for (int y = 0; y < shot.getHeight(); y += 2) {
			for (int x = 0; x < shot.getWidth(); x += 2) {
				// The mask 0xFF keeps the blue component of the ARGB pixel; on the white backdrop
				// only drawn content falls below 0x60.
				if ((shot.getPixel(x, y) & 0xFF) < 0x60) {
					dark++;
				}
			}
		}
		assertTrue("no text drawn", dark > 200);
	}
}
