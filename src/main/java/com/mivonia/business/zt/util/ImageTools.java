/*
 * Two stateless bitmap helpers: one rescales through a Matrix, the other delegates to QRCodeUtil
 * with a fixed size and colours.
 */
package com.mivonia.business.zt.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the photos taken for a scan, and the QR code of a payment link.
 */
public class ImageTools {

	/** A copy of the bitmap scaled to the given width and height. */
	public static Bitmap zoomBitmap(Bitmap bitmap, double width, double height) {
		Matrix matrix = new Matrix();
		// Scale factors are target over source, e.g. 800x600 to 400x300 gives 0.5 on both axes.
		// The aspect ratio is kept only if the targets match it.
		matrix.postScale((float) (width / bitmap.getWidth()), (float) (height / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The QR code of the text, black on white, or null for an empty text. */
	public static Bitmap createQRImage(String content) {
		// The QR code is always 300 by 300 pixels, with the text encoded as UTF-8.
		return QRCodeUtil.createQRCodeBitmap(content, 300, 300, "UTF-8", null, null, Color.BLACK, Color.WHITE, null, 0, null);
	}
}
