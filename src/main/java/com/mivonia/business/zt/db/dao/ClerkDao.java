/*
 * Maintains the TAB_CLERK list of clerk codes and names. It supports single or batch inserts,
 * deletion by _id or of all rows, a listing sorted by name, and a name-to-code lookup. Each method
 * opens its own handle from the helper inherited from SQLiteDaoBase and closes it when finished.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.db.entity.Clerk;

import java.util.ArrayList;
import java.util.List;

public class ClerkDao extends SQLiteDaoBase {

	public ClerkDao(Context context) {
		super(context);
	}

	/**
	 *添加快递人
	 * @param tabClerk
	 */
	public void add(Clerk tabClerk) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// This method makes no duplicate check of its own; whether a repeated insert fails depends
		// on the table's constraints.
		db.execSQL(
				"insert into TAB_CLERK (clerkCode,clerkName) values(?,?)",
				new Object[] { tabClerk.getClerkCode(),
						tabClerk.getClerkName() });
		db.close();
	}

	/** 批量添加快递人
	 */
	public void add(List<Clerk> list) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction(); // 开始事务
		// One transaction covers the whole list, so a failing insert rolls back every row added
		// before it in this call.
		try {
			int index = 0;
			while (index < list.size()) {
				db.execSQL(
						"insert into TAB_CLERK (clerkCode,clerkName) values(?,?)",
						new Object[] { list.get(index).getClerkCode(),
								list.get(index).getClerkName() });
				index++;
			}
			db.setTransactionSuccessful(); // 设置事务成功标志
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
	}

	/**删除一个快递人
	 */
	public void del(String... ds) {
		if (ds == null || ds.length == 0) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ds.length; i++) {
			buffer.append("?,");
		}
		// Trims the trailing comma, so two ids give "?,?". The guard above avoids calling this on
		// an empty buffer.
		buffer.deleteCharAt(buffer.length() - 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_CLERK where _id in( " + buffer
				+ " ) ", (Object[]) ds);
		db.close();
	}
	
	/**
	 * 删除所有快递人
	 */
	public void delAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_CLERK ");
		db.close();
	}
	
	/** 查找快递人编号
	 * @param clerkName
	 */
	public String findNumber(String clerkName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Clerk tabClerk = new Clerk();
		try {
			Cursor cursor = db.rawQuery(
					"SELECT clerkCode FROM TAB_CLERK where clerkName=?",
					new String[] { clerkName });
			// Returns the code of the first row with this name. An empty string stands for both no
			// match and a failed query, so callers cannot tell the two apart.
			if(cursor.moveToFirst()){
				tabClerk.setClerkCode(cursor.getString(0));
			}else{
				return "";
			}
		} catch (Exception e) {
			return "";
		} finally{
			db.close();		
		}

		return tabClerk.getClerkCode();
	}
	
	/**
	 *查找所有快递人
	 */
	public List<Clerk> getClerks() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Clerk> tblist = new ArrayList<Clerk>();
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT  _id,clerkCode,clerkName FROM TAB_CLERK ORDER BY clerkName",
							null);
			// Rows come back sorted by clerkName, and query errors surface as a RuntimeException.
			while (cursor.moveToNext()) {
				Clerk clerk = new Clerk();
				clerk.setId(cursor.getString(0));
				clerk.setClerkCode(cursor.getString(1));
				clerk.setClerkName(cursor.getString(2));
				tblist.add(clerk);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}

		return tblist;
	}

}
