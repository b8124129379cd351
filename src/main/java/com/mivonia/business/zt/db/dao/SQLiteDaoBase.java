/*
 * Gives every DAO built on this class its own DBOpenHelper, made from the context passed in and
 * kept in dbHelper for subclass queries.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;

import com.mivonia.business.zt.db.DBOpenHelper;

/**
 * Base of the local DAOs: each one opens the app's database through its own DBOpenHelper.
 */
public class SQLiteDaoBase {
	protected DBOpenHelper dbHelper;

	public SQLiteDaoBase(Context context) {
		dbHelper = new DBOpenHelper(context);
	}
}
