/*
 * Caches train stations in TAB_TRAIN_STATION and serves them to screens in pages, through a
 * keyword filter, or as a count. Rows are grouped by the remark column, which every read uses as
 * its filter. The stationType flag passed to addGtStation is stored, but no read here filters on
 * it. A batch insert runs in one transaction, deletes go by _id or clear the table, and every
 * method opens and closes its own database handle.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivonia.business.zt.bean.GtStation;
import com.mivonia.business.zt.bean.Page;

import java.util.ArrayList;
import java.util.List;

public class GtStationDao extends SQLiteDaoBase{

	public GtStationDao(Context context) {
		super(context);
	}
	
	
	 /**
	     * 保存数据
	     * @param gtStationList
	     * @throws Exception
	     */
	    public void addGtStation(List<GtStation> gtStationList,boolean stationType) throws Exception {
	    	SQLiteDatabase db = dbHelper.getWritableDatabase();
			
	    	// If any insert throws, setTransactionSuccessful is never reached, and endTransaction
	    	// in the finally rolls back the whole batch.
	    	db.beginTransaction(); // 开始事务 
			try {
				Log.i("dbBase", "开始插入上一站下一站");
				for (int i = 0; i < gtStationList.size(); i++) {
					// The boolean stationType is stored as the text "true" or "false" via
					// String.valueOf, and it is the same for every row of this batch.
					db.execSQL("insert into TAB_TRAIN_STATION (stationCode,stationName,ownNet,remark,stationType,transport) values(?,?,?,?,?,?)", 
								new Object[] {  gtStationList.get(i).getStationCode(),gtStationList.get(i).getStationName(),gtStationList.get(i).getOwnNet(),gtStationList.get(i).getRemark(),
												String.valueOf(stationType),gtStationList.get(i).getTransport()});
			 	}
				db.setTransactionSuccessful();
				Log.i("dbBase", "成功插入: " + gtStationList.size() + " 条记录");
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
			// This guard is needed because with no ids the placeholder buffer is empty, and
			// deleteCharAt(-1) would throw.
			if (ids == null || ids.length == 0) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			for (@SuppressWarnings("unused") String str : ids) {
				sb.append("?,");
			}
			sb.deleteCharAt(sb.length() - 1);//去掉最后一个逗号
			SQLiteDatabase db =  dbHelper.getWritableDatabase();
			db.execSQL("delete from TAB_TRAIN_STATION WHERE _id in( " + sb + " ) ", ids);
			db.close();
		}
	    
	    
	    /**
	     * 删除所有
	     */
		public void delAll(){
			SQLiteDatabase db =  dbHelper.getWritableDatabase();
			db.execSQL("delete from TAB_TRAIN_STATION",new String[] {});
			db.close();
		}
		

	    /**
	     * 查询所有上一站或下一站数据（用于界面显示）
	     * @param name
	     * @param page
	     * @return List<GtStation>
	     */
	    public List<GtStation> getGtStation(String name,Page page){
	    	SQLiteDatabase db = dbHelper.getReadableDatabase();
			List<GtStation> list = new ArrayList<GtStation>();
			Cursor cursor = null;
			try {
				// page.getStart() is the offset and page.getNumPerPage() the row count; e.g. start
				// 20 with 10 per page returns rows 21 to 30 of this remark, highest stationCode
				// first.
				cursor = db.rawQuery("SELECT  _id,stationCode,stationName,ownNet,remark,transport FROM TAB_TRAIN_STATION where remark = ? ORDER BY stationCode desc limit ?,?", 
						new String[] {name,String.valueOf(page.getStart()),String.valueOf(page.getNumPerPage())});
				GtStation bean = null;
				
					while (cursor.moveToNext()) {
						bean = new GtStation();
						bean.setId(cursor.getString(0));
						bean.setStationCode(cursor.getString(1));
						bean.setStationName(cursor.getString(2));
						bean.setOwnNet(cursor.getString(3));
						bean.setRemark(cursor.getString(4));
						bean.setTransport(cursor.getString(5));
						list.add(bean);
					}
				return list;
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally{
				db.close();
			}
	    }
	    
	    
	    /**
	     * 查询是否有上一站或下一站数据（用于界面判断）
	     * @return boolean
	     */
	    public boolean findGtStation(String name){
	    	SQLiteDatabase db = dbHelper.getReadableDatabase();
			int count = 0;
			try {
				Cursor cursor = db.rawQuery("SELECT  count(*) FROM TAB_TRAIN_STATION where remark = ?", 
						new String[] {name});
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				// Uses the same count as gtStationCount, reduced to whether at least one row
				// exists.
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
	     * Returns the number of rows with this remark; count(*) always yields one row, so the loop
	     * assigns the total once, and it is 0 when nothing matches.
	     */
	    public int gtStationCount(String remark){
	    	SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("SELECT  count(*) FROM TAB_TRAIN_STATION where remark = ?", 
						new String[] {remark});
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
	     * 按条件查询
	     * @param keyword
	     * @return
	     */
	    public List<GtStation> getFilterGtStation(String keyword, String remark){
	    	SQLiteDatabase db =  dbHelper.getReadableDatabase();
			List<GtStation> list = new ArrayList<GtStation>();
			try {
				// The keyword is wrapped in % for a substring match on code or name, within the
				// given remark only; e.g. keyword "12" with remark "A" finds a station coded
				// "0123" under "A", but not one under remark "B".
				Cursor cursor = db.rawQuery("SELECT _id,stationCode,stationName,ownNet,remark,transport FROM TAB_TRAIN_STATION WHERE remark = ? and (stationCode LIKE ? OR stationName LIKE ?)", 
						new String[] {remark, "%" + keyword + "%","%" + keyword + "%"});
				GtStation bean = null;
				while (cursor.moveToNext()) {
					bean = new GtStation();
					bean.setId(cursor.getString(0));
					bean.setStationCode(cursor.getString(1));
					bean.setStationName(cursor.getString(2));
					bean.setOwnNet(cursor.getString(3));
					bean.setRemark(cursor.getString(4));
					bean.setTransport(cursor.getString(5));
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
