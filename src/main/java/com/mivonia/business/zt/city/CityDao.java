/*
 * Reads the three-level region tables from city.db: provinces, then cities whose SuperiorsID is a
 * province ID, then areas whose SuperiorsID is a city ID. Each query opens its own database
 * through CityDBManager, maps every row into a City, and closes the cursor and the database before
 * returning, so no connection is held between calls.
 */
package com.mivonia.business.zt.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * city.db的sql操作类
 */
public class CityDao {
	private Context context;

	public CityDao(Context context) {
		this.context = context;
	}

	private SQLiteDatabase getDataBase() {
		CityDBManager dbManager = new CityDBManager(context);
		return dbManager.openDatabase();
	}

	/**
	 * 返回省
	 * 
	 * @return 省列表
	 */
	public List<City> getProvince() {
		SQLiteDatabase db = getDataBase();
		Cursor c = db
				.rawQuery("select ID as _id,name from tab_province", null);
		List<City> lc = new ArrayList<City>();
		while (c.moveToNext()) {
			City p = new City();
			p.setID(c.getString(0));
			p.setName(c.getString(1));
			lc.add(p);
		}
		c.close();
		db.close();
		return lc;
	}

	/**
	 * 根据上一级的ID号返回指定的市
	 * 
	 * @param province
	 *            城市的上一级id号
	 * @return 返回指定的市列表
	 */
	public List<City> getCity(String province) {
		SQLiteDatabase db = getDataBase();
		Cursor c = db
				.rawQuery(
						"select ID as _id, name ,SuperiorsID from tab_city where SuperiorsID = ?",
						new String[] { province });
		List<City> lc = new ArrayList<City>();
		while (c.moveToNext()) {
			City p = new City();
			p.setID(c.getString(0));
			p.setName(c.getString(1));
			p.setSuperiorsID(c.getString(2));
			lc.add(p);
		}
		c.close();
		db.close();
		return lc;
	}

	/**
	 * 
	 * @param city
	 *            区的上一级id号
	 * @return 返回指定的区的列表
	 */
	public List<City> getArea(String city) {
		SQLiteDatabase db = getDataBase();
		Cursor c = db
				.rawQuery(
						"select ID as _id, name ,SuperiorsID from tab_area where SuperiorsID = ?",
						new String[] { city });
		List<City> lc = new ArrayList<City>();
		while (c.moveToNext()) {
			City p = new City();
			p.setID(c.getString(0));
			p.setName(c.getString(1));
			p.setSuperiorsID(c.getString(2));
			lc.add(p);
		}
		c.close();
		db.close();
		return lc;
	}
}
