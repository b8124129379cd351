/*
 * Keeps stations as code, name and type rows in TAB_STATION, with stationType dividing them into
 * separate groups. Bulk loads go in one transaction. Reads can page through one type, filter
 * within a type by substring, test for or count rows, turn a code into a full Station or turn a
 * name into its code. Each method that touches the database opens and closes its own handle, so
 * they share nothing besides the table.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.db.entity.Station;

import java.util.ArrayList;
import java.util.List;

public class StationDao extends SQLiteDaoBase
{

	public StationDao(Context context)
	{
		super(context);
	}

	/**
	 * Single insert in autocommit mode; for many rows the list overload uses one transaction.
	 */
	public void add(Station station)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(
				"insert into TAB_STATION (stationCode,stationName,stationType) values(?,?,?)",
				new Object[]
				{ station.getStationCode(), station.getStationName(),station.getStationType() });
		db.close();
	}

	/**
	 * Either all stations in the list are stored or none are. An empty list commits nothing and
	 * logs 0 records.
	 */
	public void add(List<Station> staions) throws Exception
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.beginTransaction();
		try {
			Log.i("dbBase", "开始插入上一站下一站");
			for(int i=0;i<staions.size();i++)
			{
			db.execSQL(
					"insert into TAB_STATION (stationCode,stationName,stationType) values(?,?,?)",
					new Object[]
					{ staions.get(i).getStationCode(),staions.get(i).getStationName(),staions.get(i).getStationType() });
			}
			db.setTransactionSuccessful();
			Log.i("dbBase","成功插入: "+staions.size()+" 条记录");
		} catch (Exception e) {
			// Rethrown unchanged; endTransaction in finally then rolls back, because the
			// transaction was never marked successful.
			throw e;
		} finally {

			// 结束事务
			db.endTransaction();
			db.close();
		}

	}

	/**
	 * A null or empty argument is ignored. Otherwise ids are bound through one placeholder each;
	 * for three ids the buffer "?,?,?," is trimmed to "?,?,?".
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

			sb.deleteCharAt(sb.length() - 1);

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.execSQL("delete from TAB_STATION where _id in( " + sb + " ) ",
					(Object[]) Id);
			db.close();
		}

	}

	public void delAll()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.execSQL("delete from TAB_STATION ");
		db.close();
	}

	/**
	 * Pages within a single stationType ordered by stationCode descending; for example, start 0
	 * with numPerPage 20 gives the first 20 rows of that type. Rows of other types never count
	 * toward the offset.
	 */
	public List<Station> getStation(Page pageInfo,
			String stationType)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Station> station = new ArrayList<Station>();
		try
		{
			String sql = "SELECT _id,stationCode,stationName,stationType "
					+ "FROM TAB_STATION where stationType =? ORDER BY stationCode desc limit ?,?";
			Cursor cursor = db.rawQuery(sql, new String[]
			{ stationType, String.valueOf(pageInfo.getStart()),
					String.valueOf(pageInfo.getNumPerPage()) });
			while (cursor.moveToNext())
			{
				Station sta = new Station();
				sta.setId(cursor.getString(0));
				sta.setStationCode(cursor.getString(1));
				sta.setStationName(cursor.getString(2));
				sta.setStationType(cursor.getString(3));
				station.add(sta);
			}
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		} finally
		{

			db.close();
		}
		return station;
	}

	/**
	 * True when the table holds at least one station of any type; count gives the number itself.
	 */
	public boolean findStation()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		try
		{
			String sql = "SELECT  count(*) FROM TAB_STATION";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToNext();
			return cursor.getInt(0)>0;
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		} finally
		{

			db.close();
		}

	}
	public int count()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String sql = "SELECT  count(*) FROM TAB_STATION";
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
	 * The type must match exactly, while content is a substring match on code or name. The
	 * parentheses keep the OR inside the type filter; without them, a name match of another type
	 * would also be returned.
	 */
	public List<Station> getFilterStation(String content,String stationType) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Station> stations = new ArrayList<Station>();
		try
		{
			String sql = "SELECT _id,stationCode,stationName,stationType FROM TAB_STATION WHERE stationType = ? and (stationCode LIKE ? OR stationName LIKE ?)";
			Cursor cursor = db.rawQuery(sql,new String[]{stationType,"%"+content+"%","%"+content+"%"});
			while (cursor.moveToNext())
			{
				Station station = new Station();
				station.setId(cursor.getString(0));
				station.setStationCode(cursor.getString(1));
				station.setStationName(cursor.getString(2));
				station.setStationType(cursor.getString(3));
				stations.add(station);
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
		return stations;
	}
	/**
	 * Every matching row overwrites the same Station, so the last row read wins if a code appears
	 * more than once. With no match, the freshly constructed Station is returned rather than null.
	 */
	public Station selectNameFromCode(String code) 
	{
		Station station = new Station();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try
		{
			String sql = "SELECT _id,stationCode,stationName,stationType FROM TAB_STATION where stationCode = ?";
			// String.valueOf turns a null code into the text "null", which is then bound and
			// compared as an ordinary value.
			Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(code)});
			while (cursor.moveToNext())
			{
				station.setId(cursor.getString(0));
				station.setStationCode(cursor.getString(1));
				station.setStationName(cursor.getString(2));
				station.setStationType(cursor.getString(3));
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
		return station;
	}
	/**
	 * Resolves a name to its code with the same last-row-wins loop. With no match, it returns
	 * whatever getStationCode yields on a freshly constructed Station.
	 */
	public String getCodeFromName(String name) {
		Station station = new Station();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try
		{
			String sql = "SELECT  _id,stationCode,stationName FROM TAB_STATION where stationName = ?";
			Cursor cursor = db.rawQuery(sql,new String[]{name});
			while (cursor.moveToNext())
			{
				station.setId(cursor.getString(0));
				station.setStationCode(cursor.getString(1));
				station.setStationName(cursor.getString(2));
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
		return station.getStationCode();
	}
}
