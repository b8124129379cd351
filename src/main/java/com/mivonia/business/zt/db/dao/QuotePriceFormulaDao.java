/*
 * Stores pricing formulas in TAB_FORMULA, each linked to a quote through qpid. addList inserts a
 * batch in one transaction, delAll clears the table, getQuotedPriceFormulas returns the
 * calsformula for a quote id, and ifFormulasData reports whether any formula is stored. Errors are
 * printed rather than rethrown, so callers receive null or false instead of an exception.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.oms.QuotedPriceFormula;

import java.util.List;

public class QuotePriceFormulaDao extends SQLiteDaoBase {

	public QuotePriceFormulaDao(Context context) {
		super(context);
	}

	// 插入
	public void addList(List<QuotedPriceFormula> quotedPriceFormulas) throws Exception {
		// Inserts run in one transaction; a failing row rolls back the whole batch, but the
		// exception is only printed, so the caller is not told despite the throws clause.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			for (int i = 0; i < quotedPriceFormulas.size(); i++) {
				String sql = "insert into TAB_FORMULA (fid,qpid,entrysite,weightrange,calsformula,remark) values(?,?,?,?,?,?)";
				QuotedPriceFormula f = quotedPriceFormulas.get(i);
				Object[] a = { f.getFid(), f.getQpid(), f.getEntrysite(), f.getWeightrange(), f.getCalsformula(),
						f.getRemark() };
				sqLiteDatabase.execSQL(sql, a);
			}
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}

	}

	public void delAll() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql = "delete from TAB_FORMULA ";
		sqLiteDatabase.execSQL(sql);
		sqLiteDatabase.close();
	}

	/**
	 * 根据报价id查找计费公式,找不到时返回null
	 */
	public String getQuotedPriceFormulas(String id) {
		// Also yields null when the query throws; when several rows share the qpid, only the first
		// returned row is read.
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		String calsformula = null;
		String sql = "SELECT calsformula FROM TAB_FORMULA where qpid = ?";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { id });
			if (!cursor.moveToFirst()) {
				return null;
			}
			calsformula = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
		}
		return calsformula;
	}

	public boolean ifFormulasData() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		boolean ifTime = false;
		String sql = "SELECT count(*) FROM TAB_FORMULA";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			// count(*) always returns one row, so this is true exactly when the table holds at
			// least one formula; a query error leaves it false.
			ifTime = cursor.moveToNext() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
		}
		return ifTime;
	}

}
