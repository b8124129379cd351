/*
 * Keeps the TAB_ABNORMAL_SIGN table of abnormal reasons. It supports a batch insert, deletion by
 * id or of every row, a full listing ordered by id, and a lookup from reason text to id. Each
 * method takes its own handle from the helper inherited from SQLiteDaoBase and closes it once its
 * work is done, so no connection stays open between calls.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.AbnormalSign;

import java.util.ArrayList;
import java.util.List;

public class AbnormalDao extends SQLiteDaoBase {

	public AbnormalDao(Context context) {
		super(context);
	}
	
	/** 
	 * 批量添加异常原因
	 */
	public void add(List<AbnormalSign> list) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All rows go in under one transaction: if any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls the whole batch back, so the table never holds part of
		// a list.
		db.beginTransaction(); // 开始事务
		try {
			int index = 0;
			while (index < list.size()) {
				db.execSQL(
						"insert into TAB_ABNORMAL_SIGN (id,reason,returns) values(?,?,?)",
						new Object[] { list.get(index).getId(),
								list.get(index).getReason(),
								list.get(index).getReturns() });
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


	/**删除一条异常原因
	 */
	public void del(String... ds) {
		// The guard is needed because with no ids the buffer stays empty and deleteCharAt(-1)
		// below would throw.
		if (ds == null || ds.length == 0) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ds.length; i++) {
			buffer.append("?,");
		}
		// Drops the trailing comma, so three ids give "?,?,?" and each id binds to one
		// placeholder.
		buffer.deleteCharAt(buffer.length() - 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matches on the id column, as add and the queries use.
		db.execSQL("delete from TAB_ABNORMAL_SIGN where id in( " + buffer
				+ " ) ", (Object[]) ds);
		db.close();
	}
	public void delAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_ABNORMAL_SIGN ");
		db.close();
	}
	
	/**
	 * 返回所有异常信息
	 */
	public List<AbnormalSign> getAbnormalSign() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<AbnormalSign> tblist = new ArrayList<AbnormalSign>();
		try {
			Cursor cursor = db.rawQuery(
					"SELECT id,reason,returns FROM TAB_ABNORMAL_SIGN ORDER BY id",
					null);
			while (cursor.moveToNext()) {
				AbnormalSign tabAbnormal = new AbnormalSign();
				tabAbnormal.setId(cursor.getString(0));
				tabAbnormal.setReason(cursor.getString(1));
				tabAbnormal.setReturns(cursor.getString(2));
				tblist.add(tabAbnormal);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}

		return tblist;
	}
	/**
	 * 根据异常原因找异常编号
	 */
	public String getAbnormalNo(String reason) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		AbnormalSign tabAbnormal = new AbnormalSign();
		try {
			Cursor cursor = db.rawQuery(
					"SELECT id FROM TAB_ABNORMAL_SIGN where reason=?",
					new String[] { reason });
			// Only the first matching row is used when several share a reason. No match gives an
			// empty string rather than null, and query errors come out wrapped in a
			// RuntimeException.
			if(cursor.moveToFirst()){
				tabAbnormal.setId(cursor.getString(0));
			}else{
				return "";
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}

		return tabAbnormal.getId();
	}

}
