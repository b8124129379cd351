/*
 * Gives the base-data tests a common parent that adds, on top of AppTest, a row counter for the
 * app's local SQLite tables.
 */
package com.mivonia.business.zt.basedata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.AppTest;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.db.DBOpenHelper;


/**
 * The base-data tests: logging in the way the login screen does, and counting rows of the local
 * tables.
 */
abstract class BaseDataTest extends AppTest {

	/**
	 * Opens a new helper on each call and closes both the cursor and the database in finally. The
	 * table name goes straight into the SQL, so callers pass only fixed table names.
	 */
	static int rows(String table) {
		SQLiteDatabase db = new DBOpenHelper(app()).getReadableDatabase();
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		try {
			// count(*) always yields exactly one row, so the result of moveToNext is not checked.
			c.moveToNext();
			return c.getInt(0);
		} finally {
			c.close();
			db.close();
		}
	}
}
