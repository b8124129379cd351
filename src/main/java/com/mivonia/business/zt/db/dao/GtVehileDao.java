/*
 * Caches transport vehicles in TAB_VEHILE, each with number, name, driver, remark, transport and
 * owning site. Rows arrive singly or in one transactional batch, and are removed by _id or all at
 * once. They are read back in pages ordered by vehicle number, as a count or existence check, or
 * through a keyword search across all text columns. Every method obtains and closes its own
 * database handle from the inherited dbHelper.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.GtVehile;
import com.mivonia.business.zt.bean.Page;

import java.util.ArrayList;
import java.util.List;

public class GtVehileDao extends SQLiteDaoBase{

	public GtVehileDao(Context context) {
		super(context);
	}
	
	
	/**
	 * 添加货物运输工具到数据库
	 * @param gtVehile
	 */
	public void add(GtVehile gtVehile) {
    	SQLiteDatabase db =  dbHelper.getWritableDatabase();
    	// _id is not supplied here; del later matches rows by that column.
    	db.execSQL("insert into TAB_VEHILE(vehileNo,vehileName,driver,remark,transPort,ownSite) values(?,?,?,?,?,?)", 
    			new Object[] { gtVehile.getVehileNo(),
    						   gtVehile.getVehileName(),
    						   gtVehile.getDriver(),
    						   gtVehile.getRemark(),
    						   gtVehile.getTransPort(),
    						   gtVehile.getOwnSite()
    						});
    	db.close();
	}
	
	
    /**
     * 列表保存新增数据
     * @param listBeans
     * @throws Exception
     */
    public void add(List<GtVehile> listBeans) throws Exception {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
        
    	// One transaction covers the whole list. Either every vehicle is stored or, if an insert
    	// throws before setTransactionSuccessful, endTransaction discards them all.
    	db.beginTransaction(); // 开始事务 
		try {
			for (int i = 0; i < listBeans.size(); i++) {
				db.execSQL("insert into TAB_VEHILE (vehileNo,vehileName,driver,remark,transPort,ownSite) values(?,?,?,?,?,?)", 
							new Object[] { listBeans.get(i).getVehileNo(),listBeans.get(i).getVehileName(),listBeans.get(i).getDriver(),
										   listBeans.get(i).getRemark(),listBeans.get(i).getTransPort(),listBeans.get(i).getOwnSite()
										});
		 	}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction(); // 终止事务 
			db.close();
		}
	}
    
    
/**
     * 删除
     * @param ids 
     */
    public void del(String... ids) {
		// An empty call returns early, since building placeholders for zero ids would leave
		// nothing for deleteCharAt to remove.
		if (ids == null || ids.length == 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (@SuppressWarnings("unused") String str : ids) {
			sb.append("?,");
		}
		sb.deleteCharAt(sb.length() - 1);//去掉最后一个逗号
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_VEHILE where _id in( " + sb + " ) ", ids);
		db.close();
	}
    
    
    /**
     * 删除所有
     */
	public void delAll(){
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_VEHILE ");
		db.close();
	}
    
	/**
	 * 查询货物运输工具信息
	 * @param page
	 * @return
	 */
	public List<GtVehile> getGtVehile(Page page){
		SQLiteDatabase db =  dbHelper.getReadableDatabase();
		List<GtVehile> list = new ArrayList<GtVehile>();
		Cursor cursor = null;
		try {
			// The offset comes from page.getStart() and the size from page.getNumPerPage(); e.g.
			// start 0 with 15 per page gives the 15 highest vehicle numbers.
			cursor = db.rawQuery("SELECT  _id,vehileNo,vehileName,driver,remark,transPort,ownSite FROM TAB_VEHILE ORDER BY vehileNo desc limit ?,?", 
					new String[] {String.valueOf(page.getStart()),String.valueOf(page.getNumPerPage())});
			GtVehile bean = null;
			while (cursor.moveToNext()) {
				bean = new GtVehile();
				bean.setId(cursor.getString(0));
				bean.setVehileNo(cursor.getString(1));
				bean.setVehileName(cursor.getString(2));
				bean.setDriver(cursor.getString(3));
				bean.setRemark(cursor.getString(4));
				bean.setTransPort(cursor.getString(5));
				bean.setOwnSite(cursor.getString(6));
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally{
			db.close();
		}
		return list;
	}
	
	/**
	 * 获取货物运输工具记录条数
	 * @return
	 */
	public int count(){
		SQLiteDatabase db =  dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// count(*) returns exactly one row, so the loop assigns the total once; an empty table
			// gives 0.
			cursor = db.rawQuery("SELECT  count(*) FROM TAB_VEHILE", null);
			int count = 0;
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			return count;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally{
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * 查询是否有车辆数据（用于界面判断）
	 * @return boolean
	 */
	public boolean findGtVehile(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = 0;
		try {
			Cursor cursor = db.rawQuery("SELECT  count(*) FROM TAB_VEHILE", null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			// Runs the same query as count, reduced to a yes/no for whether any vehicle exists.
			if(count>0){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally{
			db.close();
		}
	}


	/**
	 * 按条件查询
	 * @param stationNum
	 * @return
	 */
	public List<GtVehile> getFilterStationNum(String stationNum){
		SQLiteDatabase db =  dbHelper.getReadableDatabase();
		List<GtVehile> list = new ArrayList<GtVehile>();
		try {
			// SELECT * is read by position, so this relies on the table's columns being ordered
			// _id, vehileNo, vehileName, driver, remark, transPort, ownSite, as in getGtVehile.
			Cursor cursor = db.rawQuery("SELECT * FROM TAB_VEHILE WHERE vehileNo LIKE ? OR vehileName LIKE ? OR driver LIKE ? OR remark LIKE ? OR transPort LIKE ? OR ownSite LIKE ?", 
					new String[] {"%" + stationNum +"%","%" + stationNum + "%","%" + stationNum + "%","%" + stationNum + "%","%" + stationNum + "%","%" + stationNum + "%"});
			GtVehile bean = null;
			while (cursor.moveToNext()) {
				bean = new GtVehile();
				bean.setId(cursor.getString(0));
				bean.setVehileNo(cursor.getString(1));
				bean.setVehileName(cursor.getString(2));
				bean.setDriver(cursor.getString(3));
				bean.setRemark(cursor.getString(4));
				bean.setTransPort(cursor.getString(5));
				bean.setOwnSite(cursor.getString(6));
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally{
			db.close();
		}
		return list;
	}
}
