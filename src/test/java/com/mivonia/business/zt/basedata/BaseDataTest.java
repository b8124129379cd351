package com.mivonia.business.zt.basedata;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.AppTest;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.db.DBOpenHelper;

import org.robolectric.Robolectric;

/**
 * The base-data tests: logging in the way the login screen does, and counting rows of the local
 * tables.
 */
abstract class BaseDataTest extends AppTest {

	/** Logs in online and returns the intent of the screen the login opens. */
	static Intent login(String site, String userCode, String password) throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.siteCode, site);
		type(login, R.id.userCode, userCode);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		return waitForStarted(login);
	}

	static int rows(String table) {
		SQLiteDatabase db = new DBOpenHelper(app()).getReadableDatabase();
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		try {
			c.moveToNext();
			return c.getInt(0);
		} finally {
			c.close();
			db.close();
		}
	}
}
