/*
 * Stores printed order records in TAB_PRINT_ORDER and reads them back as Order beans. The
 * constructor purges the given user's rows inserted before today, and deletes and existence checks
 * are limited to that userCode. getPrintOrders has no userCode filter, so it returns every stored
 * row, newest first. add takes the userCode from the Order itself, not from this instance. Each
 * method opens and closes its own database handle.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrintOrderDao extends SQLiteDaoBase {

	private String userCode;
	public PrintOrderDao(Context context,String userCode) {
		super(context);
		this.userCode = userCode;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date now = new Date();
		// Start of today, e.g. the formatted date plus " 00:00:00", so only rows inserted today
		// survive construction.
		String beforeTime = df.format(now) + " 00:00:00";
		delBefore(beforeTime);
	}

	public void add(Order printOrder) {

		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Fourteen columns and fourteen placeholders; the argument array below must keep exactly
		// this order, or values land in the wrong columns.
		String sql = "insert into TAB_PRINT_ORDER (userCode,billcode,ordercode,senderName,senderPhone,senderAddr,receiverName,receiverPhone,receiverAddr,goodsName,freight,paytype,receivables,weight) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object[] a = { printOrder.getUserCode(), printOrder.getBillCode(), printOrder.getOrderCode(), printOrder.getSenderName(), printOrder.getSenderPhone(),
				printOrder.getSenderAddr(), printOrder.getReceiverName(), printOrder.getReceiverPhone(), printOrder.getReceiverAddr(), printOrder.getGoodsName(),
				printOrder.getFreight(), printOrder.getPaytype(), printOrder.getReceivables(), printOrder.getWeight() };
		sqLiteDatabase.execSQL(sql, a);
		sqLiteDatabase.close();
	}

	public List<Order> getPrintOrders() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		List<Order> printOrders = new ArrayList<Order>();
		// The select-list order fixes the cursor indexes read below, 0 for userCode through 14 for
		// insertTime; adding or moving a column means renumbering every getString call.
		String sql = "SELECT  userCode,billcode,ordercode,senderName,senderPhone,senderAddr,receiverName,receiverPhone,receiverAddr,goodsName,freight,paytype,receivables,weight,insertTime FROM TAB_PRINT_ORDER ORDER BY insertTime DESC";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Order printOrder = new Order();
				printOrder.setUserCode(cursor.getString(0));
				printOrder.setBillCode(cursor.getString(1));
				printOrder.setOrderCode(cursor.getString(2));
				printOrder.setSenderName(cursor.getString(3));
				printOrder.setSenderPhone(cursor.getString(4));
				printOrder.setSenderAddr(cursor.getString(5));
				printOrder.setReceiverName(cursor.getString(6));
				printOrder.setReceiverPhone(cursor.getString(7));
				printOrder.setReceiverAddr(cursor.getString(8));
				printOrder.setGoodsName(cursor.getString(9));
				printOrder.setFreight(cursor.getString(10));
				printOrder.setPaytype(cursor.getString(11));
				printOrder.setReceivables(cursor.getString(12));
				printOrder.setWeight(cursor.getString(13));
				// The row's insertTime is exposed on the bean as entryTime.
				printOrder.setEntryTime(cursor.getString(14));
				printOrders.add(printOrder);
			}
		} catch (Exception ex) {
			// Any read failure discards the partly built list and surfaces as an unchecked
			// exception, after the finally block closes the database.
			throw new RuntimeException(ex);
		} finally {
			sqLiteDatabase.close();
		}
		return printOrders;
	}
	
	/**
	 * Removes only this user's row for the bill code; another user's row with the same bill code
	 * is untouched.
	 */
	public void del(String billCode) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql = "delete from TAB_PRINT_ORDER where userCode = ? and billcode =?";
		sqLiteDatabase.execSQL(sql, new String[]{userCode,billCode});
		sqLiteDatabase.close();
	}
	
	public void delBefore(String insertTime) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql = "delete from TAB_PRINT_ORDER where userCode = ? and insertTime <?";
		sqLiteDatabase.execSQL(sql, new String[]{userCode,insertTime});
		sqLiteDatabase.close();
	}
	
	/**
	 * True when at least one row of this user has the order code; query errors are rethrown
	 * unchecked.
	 */
	public boolean findOrderCode(String orderCode){
    	SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
    	Cursor cursor = null;
		boolean isExist = false;
    	String sql ="SELECT * FROM TAB_PRINT_ORDER  where userCode = ? and ordercode = ?";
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
 * Same existence check keyed on billcode.
 */
public boolean findBillCode(String billCode){
    	SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
    	Cursor cursor = null;
		boolean isExist = false;
    	String sql ="SELECT * FROM TAB_PRINT_ORDER  where userCode = ? and billcode = ?";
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
