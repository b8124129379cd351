package com.mivonia.business.zt.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the photos taken for a scan.
 */
public class ImageTools {

	/** A copy of the bitmap scaled to the given width and height. */
	public static Bitmap zoomBitmap(Bitmap bitmap, double width, double height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) (width / bitmap.getWidth()), (float) (height / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
