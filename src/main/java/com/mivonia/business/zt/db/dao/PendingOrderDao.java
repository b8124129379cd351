/*
 * Keeps per-user pending order records in the TAB_PENDING_ORDER SQLite table: insert a row, delete
 * by bill code, purge old rows, and test whether an order code or bill code is present. Deletes
 * and lookups filter by the userCode given to the constructor, but add writes whatever userCode
 * the passed entity carries. Each method opens its own handle from the inherited dbHelper and
 * closes it before returning. Building an instance at once purges that user's rows inserted before
 * today.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.db.entity.PendingOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PendingOrderDao extends SQLiteDaoBase {

	private String userCode;
	

	public PendingOrderDao(Context context,String userCode) {
		super(context);
		this.userCode = userCode;
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date now = new Date();
		// Midnight at the start of the current local day, as yyyy-MM-dd followed by " 00:00:00";
		// delBefore then removes this user's rows whose insertTime compares lower in SQL.
		String beforeTime = df.format(now) + " 00:00:00";
		delBefore(beforeTime);
	}

	public void add(PendingOrder pendingOrder) {

		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql = "insert into TAB_PENDING_ORDER (userCode,billcode,ordercode,type) values(?,?,?,?)";
		Object[] a = { pendingOrder.getUserCode(), pendingOrder.getBillcode(), pendingOrder.getOrdercode(),
				pendingOrder.getType() };
		sqLiteDatabase.execSQL(sql, a);
		sqLiteDatabase.close();
	}

	public void del(String billCode) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql = "delete from TAB_PENDING_ORDER where userCode = ? and billcode =?";
		sqLiteDatabase.execSQL(sql, new String[]{userCode,billCode});
		sqLiteDatabase.close();
	}
	
	/**
	 * The caller supplies the cut-off in the same text form as the stored insertTime, since SQLite
	 * compares the two values directly with "<".
	 */
	public void delBefore(String insertTime) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql = "delete from TAB_PENDING_ORDER where userCode = ? and insertTime <?";
		sqLiteDatabase.execSQL(sql, new String[]{userCode,insertTime});
		sqLiteDatabase.close();
	}
	
	/**
	 * True as soon as the cursor yields one row for this user and order code; a query failure is
	 * rethrown unchecked.
	 */
	public boolean findOrderCode(String orderCode){
    	SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
    	Cursor cursor = null;
		boolean isExist = false;
    	String sql ="SELECT * FROM TAB_PENDING_ORDER  where userCode = ? and ordercode = ?";
    	try {
    		cursor = sqLiteDatabase.rawQuery(sql, new String[]{userCode,orderCode});
			if(cursor.moveToNext()){
				isExist = true;
			}
			 
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally {
			cursor.close();
			sqLiteDatabase.close();
			
		}
		return isExist;
    }
	
/**
 * Same check as findOrderCode, keyed on billcode instead of ordercode.
 */
public boolean findBillCode(String billCode){
    	SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
    	Cursor cursor = null;
		boolean isExist = false;
    	String sql ="SELECT * FROM TAB_PENDING_ORDER  where userCode = ? and billcode = ?";
    	try {
    		cursor = sqLiteDatabase.rawQuery(sql, new String[]{userCode,billCode});
			if(cursor.moveToNext()){
				isExist = true;
			}
			 
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally {
			cursor.close();
			sqLiteDatabase.close();
			
		}
		return isExist;
    }

}
