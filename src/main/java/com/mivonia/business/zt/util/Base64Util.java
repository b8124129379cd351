/*
 * Two helpers that return null instead of throwing on missing or bad input. A caller can chain
 * them as Bytes2Bimap(getFromBASE64(text)) and check only the final Bitmap.
 */
package com.mivonia.business.zt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 text to bytes, and image bytes to a Bitmap.
 */
public class Base64Util {

	/** The decoded bytes, or null when the text is null or not Base64. */
	public static byte[] getFromBASE64(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Base64.decode(s, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The image the bytes encode, or null when there are none. */
	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		// decodeByteArray itself returns null for bytes that are not a decodable image.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
