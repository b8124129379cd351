/*
 * Stores and queries locally cached payment records in the TAB_PAY_HISTORY SQLite table, moving
 * data between table rows and Pay objects. Each method opens its own database through the
 * inherited dbHelper and closes it before returning, so no connection is held between calls. List
 * and count queries filter by user and site codes, and findCount takes its status filter from the
 * static Pay.paySuccess and Pay.unPay values. Query failures are rethrown as RuntimeException,
 * while addPalList rethrows the original exception once its transaction has ended.
 */
package com.pay.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.db.dao.SQLiteDaoBase;
import com.pay.remoteDao.Pay;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryDao extends SQLiteDaoBase {

	public PayHistoryDao(final Context context) {
		super(context);
	}

	// 查询用户的支付情况
	public List<Pay> getPayList(User user) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Rows come back newest payTime first, and with no match the method returns an empty list,
		// never null.
		String sql = "SELECT userCode,siteCode,billcode,scanType,payStatus,payTime,amount,orderId,qrURL "
				+ "FROM TAB_PAY_HISTORY where userCode == ? and siteCode == ? ORDER BY payTime desc";
		String[] args = { user.getUserCode(), user.getSiteCode() };
		List<Pay> payHistoryList = new ArrayList<Pay>();
		Pay payList = null;
		try {
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				payList = new Pay();
				// Columns are read by position, so indexes 0 to 8 must follow the SELECT list
				// order; the qrURL column lands in qrCodeUrl.
				payList.setUserCode(cursor.getString(0));
				payList.setSiteCode(cursor.getString(1));
				payList.setBillcode(cursor.getString(2));
				payList.setScanType(cursor.getString(3));
				payList.setPayStatus(cursor.getString(4));
				payList.setPayTime(cursor.getString(5));
				payList.setAmount(cursor.getString(6));
				payList.setOrderId(cursor.getString(7));
				payList.setQrCodeUrl(cursor.getString(8));
				payHistoryList.add(payList);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Closing in finally releases the database even when the read fails, and the caught
			// exception reaches callers as an unchecked RuntimeException.
			db.close();
		}
		return payHistoryList;
	}

	// 通过orderId查询是否存在历史数据，如果存在就不插入如果没有就插入支付记录
	public boolean findNot(String orderId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "SELECT * FROM TAB_PAY_HISTORY   where orderId == ?";
		String[] args = { orderId };
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, args);
			// moveToNext is true as soon as one row with this orderId exists, so true means the
			// order is already stored and false means it is absent.
			return cursor.moveToNext();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
	}

	/**
	 * 
	 * @param type
	 *            有三种类型。查询所有个数，支付成功的个数，支付未成功的个数
	 */
	public int findCount(int type, Pay pay) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sqlPayAll = "SELECT count(*) FROM TAB_PAY_HISTORY  where userCode = ? and siteCode =?";
			String sqlPaySuccess = "SELECT count(*) FROM TAB_PAY_HISTORY  where userCode = ? and siteCode =? and payStatus =?";
			String sqlPayStatus = "SELECT count(*) FROM TAB_PAY_HISTORY  where userCode = ? and siteCode =? and payStatus =?";
			// Type 0 counts all rows for the pay's user and site, 1 adds payStatus equal to
			// Pay.paySuccess and 2 adds Pay.unPay; both status queries have the same SQL text and
			// differ only in the bound status.
			if (type == 0) {
				String[] argsPayAll = { pay.getUserCode(), pay.getSiteCode() };
				cursor = db.rawQuery(sqlPayAll, argsPayAll);
			} else if (type == 1) {
				String[] argsPaySuccess = { pay.getUserCode(), pay.getSiteCode(),
						Pay.paySuccess };
				cursor = db.rawQuery(sqlPaySuccess, argsPaySuccess);
			} else if (type == 2) {
				String[] argsPayStatus = { pay.getUserCode(), pay.getSiteCode(),
						Pay.unPay };
				cursor = db.rawQuery(sqlPayStatus, argsPayStatus);
			}

			if (cursor != null) {
				// count(*) always yields exactly one row, so after moving to it column 0 holds the
				// count, which is 0 when nothing matches.
				cursor.moveToFirst();
			}
			return cursor.getInt(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
	}

	/**
	 * 
	 * @param pay
	 *            修改支付状态
	 */
	public void updatePay(Pay pay) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Argument order must match the placeholders: the new status first, then the user, site
		// and orderId keys; every row matching all three keys gets the status, and with no match
		// nothing changes.
		Object[] args = { pay.getPayStatus(), pay.getUserCode(),
				pay.getSiteCode(), pay.getOrderId() };
		db.execSQL(
				"update TAB_PAY_HISTORY set payStatus=? where userCode=? and siteCode=? and orderId=?",
				args);
		db.close();

	}

	/**
	 * 
	 * @param pay
	 *            插入一条支付记录
	 */
	public void insertPay(Pay pay) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// payTime is not written here: the column's default stamps the row with the local time,
		// while batch inserts carry the server's payTime.
		Object[] args = { pay.getUserCode(), pay.getSiteCode(),
				pay.getBillcode(), pay.getScanType(), pay.getPayStatus(),
				pay.getAmount(), pay.getOrderId(), pay.getQrcode() };
		// The eight values bind in column-list order, and the Pay's qrcode field is what goes into
		// qrURL.
		db.execSQL(
				"insert into TAB_PAY_HISTORY (userCode,siteCode,billcode,scanType,payStatus,amount,orderId,qrURL) values(?,?,?,?,?,?,?,?)",
				args);
		db.close();
	}

	// 在一个事务中批量插入支付记录
	public void addPalList(List<Pay> payList) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only setTransactionSuccessful marks the batch for commit, so if any insert throws, that
		// call is skipped and endTransaction rolls back every row of the batch.
		db.beginTransaction(); // 手动设置开始事务
		try {
			for (int i = 0; i < payList.size(); i++) {
				Pay pay = payList.get(i);
				// Unlike insertPay, this row also binds payTime, so nine values fill the nine
				// listed columns in order.
				Object[] args = { pay.getUserCode(), pay.getSiteCode(),
						pay.getBillcode(), pay.getScanType(),
						pay.getPayStatus(), pay.getPayTime(), pay.getAmount(),
						pay.getOrderId(), pay.getQrcode() };
				db.execSQL(
						"insert into TAB_PAY_HISTORY (userCode,siteCode,billcode,scanType,payStatus, payTime,amount,orderId,qrURL)"
								+ "values(?,?,?,?,?,?,?,?,?)", args);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public void delAll() {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every cached record for all users and sites, not only the current one.
		db.execSQL("delete from TAB_PAY_HISTORY ");
		db.close();

	}

	public void delSelectData(String... params) {
		// Returning early on null or empty input also avoids deleteCharAt(-1), which would throw
		// on an empty buffer.
		if (params == null || params.length == 0) {
			return;
		}
		// One placeholder per order id: three ids give "?,?,?," and dropping the last comma leaves
		// "?,?,?" for the IN list.
		StringBuffer inBuffer = new StringBuffer();
		for (int i = 0; i < params.length; i++) {
			inBuffer.append("?,");
		}
		inBuffer.deleteCharAt(inBuffer.length() - 1);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_PAY_HISTORY where orderId in( "
				+ inBuffer + " ) ", params);
		db.close();

	}

}
