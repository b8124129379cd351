/*
 * Stores reason code and name pairs in TAB_REASON through the inherited dbHelper and reads them
 * back. Rows can be added one at a time or as an all-or-nothing batch, removed by _id or all at
 * once, and looked up in either direction or listed. Each method that touches the database opens
 * its own handle and closes it before returning, so the methods share no state besides the table
 * and need no call order.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivonia.business.zt.db.entity.Reason;

import java.util.ArrayList;
import java.util.List;

public class ReasonDao extends SQLiteDaoBase
{
	public ReasonDao(Context context)
	{
		super(context);
	}

	/**
	 * Runs as one autocommit statement with no transaction; for many rows the list overload groups
	 * all inserts into a single transaction.
	 */
	public void add(Reason reason)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(
				"insert into TAB_REASON (reasonCode,reasonName) values(?,?)",
				new Object[]
				{ reason.getReasonCode(), reason.getReasonName() });
		db.close();
	}

	/**
	 * Either every row in the list is committed or none is: any failing insert skips
	 * setTransactionSuccessful, so endTransaction rolls the batch back. An empty list commits
	 * nothing and logs 0 records.
	 */
	public void add(List<Reason> reason) throws Exception
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		Log.i("dbBase", "开始插入留仓件原因");
		try
		{
			for(int i=0;i<reason.size();i++)
			{
			db.execSQL(
					"insert into TAB_REASON (reasonCode,reasonName) values(?,?)",
					new Object[]
					{ reason.get(i).getReasonCode(),reason.get(i).getReasonName() });
			}
			// 设置事务处理成功，不设置会自动回滚不提交。
			db.setTransactionSuccessful();
			Log.i("dbBase", "成功插入: " + reason.size() + " 条记录");
		} catch (Exception e)
		{
			// Rethrown unchanged; the finally block still runs, ends the unmarked transaction as a
			// rollback and closes the handle.
			throw e;
			
		}
		finally
		{
			// 结束事务
			db.endTransaction();
			// The handle is closed only after endTransaction, so the transaction is finished on an
			// open database.
			db.close();
		}
	}

	/**
	 * A null or empty argument does nothing and never opens the database. Otherwise one
	 * placeholder is built per id, so ids are bound as values rather than spliced into the SQL.
	 */
	public void del(String... Id)
	{
		if (Id != null && 0 != Id.length)
		{
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < Id.length; i++)
			{
				sb.append("?,");
			}

			// Drops the trailing comma: for three ids the buffer goes from "?,?,?," to "?,?,?".
			sb.deleteCharAt(sb.length() - 1);

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// The cast hands the String array over as the bind-argument array itself, not as a
			// single Object element.
			db.execSQL("delete from TAB_REASON where _id in( " + sb + " ) ", (Object[]) Id);
			db.close();
		}

	}

	public void delAll()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.execSQL("delete from TAB_REASON ");
		db.close();
	}

	/**
	 * Exact match on reasonName; the first matching row's reasonCode is returned. No match and a
	 * failed query both give "", so callers cannot tell them apart.
	 */
	public String findNumber(String rName)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String sql = "SELECT reasonCode FROM TAB_REASON where reasonName=?";
			cursor = db.rawQuery(sql, new String[]
			{ rName });
			if (cursor.moveToFirst())
			{
				return cursor.getString(0);
				
			} else
			{
				return "";
			}
		} catch (Exception e)
		{
			return "";
		} finally
		{

			cursor.close();
			db.close();
		}
	}
	/**
	 * Reverse of findNumber: exact match on reasonCode, first row's reasonName, and "" for no
	 * match or any error.
	 */
	public String findName(String rCode)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String sql = "SELECT reasonName FROM TAB_REASON where reasonCode=?";
			cursor = db.rawQuery(sql, new String[]
			{ rCode });
			if (cursor.moveToFirst())
			{
				return cursor.getString(0);
				
			} else
			{
				return "";
			}
		} catch (Exception e)
		{
			return "";
		} finally
		{

			cursor.close();
			db.close();
		}
	}

	/**
	 * count(*) always yields exactly one row, so a single moveToNext reaches the value; errors are
	 * wrapped in RuntimeException.
	 */
	public int count()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String sql = "SELECT count(*) From TAB_REASON";
			cursor = db.rawQuery(sql, null);
			cursor.moveToNext();
			return cursor.getInt(0);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		} finally
		{
			
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Reads every row, _id included, in reasonCode order; an empty table gives an empty list.
	 */
	public List<Reason> getReasons()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Reason> reasons = new ArrayList<Reason>();
		try
		{
			
			String sql = "SELECT  _id,reasonCode,reasonName FROM TAB_REASON ORDER BY reasonCode";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				Reason reason = new Reason();
				reason.setId(cursor.getString(0));
				reason.setReasonCode(cursor.getString(1));
				reason.setReasonName(cursor.getString(2));
				reasons.add(reason);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			db.close();
		}
		
		
		return reasons;
	}
	/**
	 * Wraps content as %content%, so "ab" matches any code or name containing ab; SQLite's LIKE
	 * ignores ASCII case. A null content becomes the literal pattern %null%. Only code and name
	 * are filled in, and _id is left unset.
	 */
	public List<Reason> getFilterLeavingReason(String content) 
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Reason> reasons = new ArrayList<Reason>();
		try
		{
			String sql = "SELECT reasonCode,reasonName FROM TAB_REASON WHERE reasonName LIKE ? OR reasonCode LIKE ?";
			Cursor cursor = db.rawQuery(sql,new String[]{"%"+content+"%","%"+content+"%"});
			while (cursor.moveToNext())
			{
				Reason reason = new Reason();
				reason.setReasonCode(cursor.getString(0));
				reason.setReasonName(cursor.getString(1));
				reasons.add(reason);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			db.close();
		}
		return reasons;
	}

}
