/*
 * Records, for a site and user pair, a list of ViewControl entries (class ID and class name) in
 * TAB_SCANOPERATION and reads them back. The same siteCode and userCode pair is the key for
 * writing, checking, deleting and reading. Each method opens and closes its own database handle.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.controller.ViewControl;

import java.util.ArrayList;
import java.util.List;

public class ScanOperationDao extends SQLiteDaoBase
{

	public ScanOperationDao(Context context)
	{
		super(context);
	}

	/**
	 * Writes one row per element of order.getLists() and copies the user's siteCode and userCode
	 * onto each, all in one transaction. Each element is cast to ViewControl, so an element of
	 * another type throws and the whole batch is rolled back. Rows already stored for the pair are
	 * left as they are.
	 */
	public void insert(User order) throws Exception
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		String sql1 = "insert into TAB_SCANOPERATION (siteCode,userCode,scanId,scanName)values(?,?,?,?)";
		try
		{
			for (int i = 0; i < order.getLists().size(); i++)
			{
				String[] objs = new String[] { order.getSiteCode(), order.getUserCode(),
						((ViewControl) order.getLists().get(i)).getClassID(), ((ViewControl) order.getLists().get(i)).getClassName() };
				db.execSQL(sql1, objs);
			}
			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			throw e;
		} finally
		{
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Removes every row for this site and user pair; no matching rows is not an error.
	 */
	public void delData(String siteCode, String userCode)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql1 = "delete from TAB_SCANOPERATION where siteCode=? and userCode=?";
		String[] objs = new String[]
		{ siteCode, userCode };
		db.execSQL(sql1, objs);
		db.close();
	}

	/**
	 * Returns true as soon as one row matches; exceptions propagate unchanged.
	 */
	public boolean isExist(String siteCode, String userCode) throws Exception
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql1 = "select * from TAB_SCANOPERATION where siteCode = ? and userCode = ?";
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(sql1, new String[]
			{ siteCode, userCode });
			if (cursor.moveToNext())
			{
				return true;
			}
		} catch (Exception e)
		{
			throw e;
		} finally
		{
			cursor.close();
			db.close();
		}
		return false;
	}

	/**
	 * 查找站点和用户的扫描操作
	 * 
	 * @param siteCode
	 * @param userCode
	 * @return
	 */
	public List<ViewControl> getData(String siteCode, String userCode)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		List<ViewControl> lists = new ArrayList<ViewControl>();
		String sql = "select scanId,scanName from TAB_SCANOPERATION where siteCode = ? and userCode = ?";
		try
		{
			cursor = db.rawQuery(sql, new String[] { siteCode, userCode });
			// The if followed by do/while reads every matching row in cursor order. No match
			// leaves the list empty, and an error is only printed, so callers may then get an
			// empty or partial list.
			if (cursor.moveToNext())
			{
				do
				{
					ViewControl l = new ViewControl();
					l.setClassID(cursor.getString(0));
					l.setClassName(cursor.getString(1));
					lists.add(l);
				} while (cursor.moveToNext());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return lists;
	}
}
