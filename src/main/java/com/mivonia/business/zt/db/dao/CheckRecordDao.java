/*
 * Stores per-user records keyed by bill code and user code. add creates a bare row once per pair,
 * and update then fills in details and stamps the local time. get pages through one user's rows
 * newest first, count gives the total needed to size those pages, and deletion goes by the
 * generated _id that get returns.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.db.entity.CheckRecord;

import java.util.ArrayList;
import java.util.List;

public class CheckRecordDao extends SQLiteDaoBase {

	public CheckRecordDao(Context context) {
		super(context);
	}

	/**
	 * 新增配货
	 * 
	 */
	public void add(CheckRecord r) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from tab_check_record where billcode=? and userCode = ?",
						new String[] { r.getBillcode(), r.getUserCode() });
		// Inserts only when no row exists for this bill and user, so repeated calls leave one row.
		// Details, remark and updateTime stay unset until update runs.
		if (!cursor.moveToFirst()) {
			db.execSQL(
					"insert into tab_check_record (billcode,userCode) values(?,?)",
					new Object[] { r.getBillcode(),	r.getUserCode() });
		}
		cursor.close();
		db.close();
	}

	/**
	 * 删除配货信息
	 * 
	 * @param _id
	 */
	public void del(String... _id) {
		if (_id == null || _id.length == 0) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < _id.length; i++) {
			buffer.append("?,");
		}
		// Removes the final comma of the "?," list; the empty-array guard above keeps this from
		// running on an empty buffer.
		buffer.deleteCharAt(buffer.length() - 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from tab_check_record where _id in( " + buffer
				+ " ) ", (Object[]) _id);
		db.close();
	}

	/**
	 * 获取配货
	 */
	public List<CheckRecord> get(String userCode, Page page) throws Exception {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<CheckRecord> list = new ArrayList<CheckRecord>();
		Cursor cursor = null;
		try {
			// limit ?,? takes an offset then a row count, so start 20 and numPerPage 10 return the
			// 21st to 30th rows by updateTime descending.
			cursor = db
					.rawQuery(
							"SELECT _id,billcode,details,remark,updateTime,userCode FROM tab_check_record where userCode = ?  order by updateTime desc limit ?,?",
							new String[] { userCode,
									String.valueOf(page.getStart()),
									String.valueOf(page.getNumPerPage()) });
			while (cursor.moveToNext()) {
				CheckRecord r = new CheckRecord();
				// _id is read as an integer and turned into text to fit the record's string id.
				r.setId(String.valueOf(cursor.getInt(0)));
				r.setBillcode(cursor.getString(1));
				r.setDetails(cursor.getString(2));
				r.setRemark(cursor.getString(3));
				r.setUpdateTime(cursor.getString(4));
				r.setUserCode(cursor.getString(5));
				list.add(r);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 获取配货记录数
	 * 
	 * @throws Exception
	 */
	public int count(String userCode) throws Exception {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT count(*) FROM tab_check_record where userCode = ?",
							new String[] { userCode });
			// count(*) yields exactly one row even for an unknown user, so reading column 0 gives
			// 0 in that case.
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			return count;
		} catch (Exception e) {
			throw e;
		} finally {
			cursor.close();
			db.close();
		}
	}

	/**
	 * 更新配货数据
	 */
	public void update(CheckRecord record) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Setting updateTime here is what moves an edited record to the front of get's
			// ordering. A bill and user pair with no row is left unchanged.
			db.execSQL(
					"update tab_check_record set details =? ,updateTime=datetime('now', 'localtime') where billcode=? and userCode = ?",
					new Object[] { record.getDetails(), 
							record.getBillcode(),record.getUserCode() });
		} catch (Exception e) {
			throw e;
		} finally {
			db.close();
		}
	}
}
