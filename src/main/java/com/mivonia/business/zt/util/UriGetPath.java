/*
 * Queries the content resolver for the picture's DATA column and reads the first row.
 */
package com.mivonia.business.zt.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file behind a content Uri of a picture chosen from the gallery.
 */
public class UriGetPath {

	/** The file path of the picture, or null when the provider gives none. */
	public String getUriToPath(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// A provider without that column, or with no rows, gives null rather than an
			// exception.
			if (column < 0 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(column);
		} finally {
			// The cursor is closed on every path, including the early returns.
			cursor.close();
		}
	}
}
