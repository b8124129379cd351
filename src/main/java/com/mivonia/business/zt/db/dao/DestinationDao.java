/*
 * Maintains the TAB_DETINATION table of destination codes, names and month card numbers. Rows are
 * loaded singly or in one batch, cleared by _id or entirely, paged by code and filtered by
 * keyword. They are also looked up by name for their code or month card number, which
 * updateMonthCardNo can change. findDestination and count both read the row total, one as a yes/no
 * and one as a number for paging, and each method opens and closes its own handle from the
 * inherited helper.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.db.entity.Destination;

import java.util.ArrayList;
import java.util.List;

public class DestinationDao extends SQLiteDaoBase {

	public DestinationDao(Context context) {
		super(context);
	}

	/**
	 * 添加目的地
	 * 
	 * @param tabDestination
	 */
	public void add(Destination tabDestination) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(
				"insert into TAB_DETINATION (destinationCode,destinationName,monthCardNo) values(?,?,?)",
				new Object[] { tabDestination.getDestinationCode(),
						tabDestination.getDestinationName(),
						tabDestination.getMonthCardNo() });
		db.close();
	}

	/**
	 * 批量添加目的地
	 */
	public void add(List<Destination> list) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The whole list is inserted under one transaction, so a single failing row rolls back the
		// batch.
		db.beginTransaction(); // 开始事务
		try {
			int index = 0;
			while (index < list.size()) {
				db.execSQL(
						"insert into TAB_DETINATION (destinationCode,destinationName,monthCardNo) values(?,?,?)",
						new Object[] { list.get(index).getDestinationCode(),
								list.get(index).getDestinationName(),
								list.get(index).getMonthCardNo() });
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

	/**
	 * 删除一个目的地
	 */
	public void del(String... ds) {
		if (ds == null || ds.length == 0) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ds.length; i++) {
			buffer.append("?,");
		}
		// Cuts the trailing comma, so four ids give "?,?,?,?". The guard above prevents this on an
		// empty buffer, where deleteCharAt(-1) would throw.
		buffer.deleteCharAt(buffer.length() - 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_DETINATION where _id in( " + buffer + " ) ",
				(Object[]) ds);
		db.close();
	}

	/**
	 * 删除所有目的地
	 */
	public void delAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_DETINATION ");
		db.close();
	}

	/**
	 * 获取目的地
	 */
	public List<Destination> getDestination(Page page) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Destination> tblist = new ArrayList<Destination>();
		try {
			// Rows are ordered by destinationCode descending and cut by limit offset,count. With
			// start 30 and numPerPage 10, this reads the 31st to 40th rows.
			Cursor cursor = db.rawQuery(
					"SELECT  _id,destinationCode,destinationName,monthCardNo FROM TAB_DETINATION ORDER BY destinationCode desc limit ?,?",
					new String[] {
							String.valueOf(page.getStart()),
							String.valueOf(page.getNumPerPage()) });
			while (cursor.moveToNext()) {
				Destination tabDestination = new Destination();
				tabDestination.setId(cursor.getString(0));
				tabDestination.setDestinationCode(cursor.getString(1));
				tabDestination.setDestinationName(cursor.getString(2));
				tabDestination.setMonthCardNo(cursor.getString(3));
				tblist.add(tabDestination);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return tblist;
	}

	public boolean findDestination() {
		boolean ifDestination = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db
					.rawQuery("SELECT  count(*) FROM TAB_DETINATION", null);
			// count(*) returns one row, so the loop runs once and the flag is true exactly when
			// the table is non-empty.
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) > 0) {
					ifDestination = true;
				} else {
					ifDestination = false;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return ifDestination;
	}

	// 获取目的地总数
	public int count() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT  count(*) FROM TAB_DETINATION", null);
			while (cursor.moveToNext()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
			db.close();
		}
		return 0;
	}

	/**
	 * 获取过滤目的地
	 */
	public List<Destination> getFilterDestination(String keyword) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Destination> tblist = new ArrayList<Destination>();
		try {
			// Matches a substring of either code or name, since the keyword is wrapped in %. With
			// SELECT *, indexes 0 to 3 assume the columns are _id, destinationCode,
			// destinationName and monthCardNo in that order.
			Cursor cursor = db.rawQuery(
					"SELECT * FROM TAB_DETINATION WHERE destinationCode LIKE ? OR destinationName LIKE ?",
					new String[] { "%" + keyword + "%", "%" + keyword + "%" });
			while (cursor.moveToNext()) {
				Destination tabDestination = new Destination();
				tabDestination.setId(cursor.getString(0));
				tabDestination.setDestinationCode(cursor.getString(1));
				tabDestination.setDestinationName(cursor.getString(2));
				tabDestination.setMonthCardNo(cursor.getString(3));
				tblist.add(tabDestination);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return tblist;
	}

	public String getCodeFromName(String name) {
		String code = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT destinationCode FROM TAB_DETINATION where destinationName = ?",
							new String[] { name });
			// Each matching row overwrites code, so when several rows share a name the last one
			// read wins. No match or a caught error leaves the empty string.
			while (cursor.moveToNext()) {
				code = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return code;
	}
	
	public void updateMonthCardNo(String monthCardNo,String destinationName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every row with this name gets the new month card number; if no row matches, nothing
		// changes and no error is raised.
		db.execSQL(
				"update TAB_DETINATION set monthCardNo =? where destinationName = ?",
				new Object[] { monthCardNo,destinationName });
		db.close();
	}
	
	public String getMonthCardNo(String name) {
		String monthCardNo = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT monthCardNo FROM TAB_DETINATION where destinationName = ?",
							new String[] { name });
			// Follows the same pattern as getCodeFromName: the last matching row wins and errors
			// are only printed. An empty string can therefore mean either no row or a failed
			// query.
			while (cursor.moveToNext()) {
				monthCardNo = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return monthCardNo;
	}
}
