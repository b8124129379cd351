/*
 * Keeps administrative region rows in TAB_RANGE, each with a code, province, city and area, and
 * answers paged, filtered and per-city queries over them. Each method takes a handle from the
 * inherited dbHelper, and most close it before returning. Some queries project code, province and
 * city, while others project province, city and area, so which fields of a returned Range are
 * filled depends on the method. The area queries skip rows without an area, and getRange collapses
 * rows that differ only in area.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.bean.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政区域
 */
public class LocalRangeDao extends SQLiteDaoBase {

    public LocalRangeDao(Context context) {
        super(context);
    }


    /**
     * 新增系统数据
     * @param range
     */
    public void addRangeinfo(List<Range> range){
        // All rows are inserted in one transaction, so a failure in any row leaves the table as it
        // was before the call. Each Range contributes its code, province, city and county area, in
        // that order.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try{
            for(int i =0 ; i < range.size();i++){
                Range localRange =range.get(i);
                db.execSQL("insert into TAB_RANGE(no,prov,city,area) values(?,?,?,?)", new String[]{localRange.getCode(),localRange.getProvince(),localRange.getCity(),localRange.getCountyarea()});
            }
            db.setTransactionSuccessful(); // 提交事务
        }catch(Exception e){
            // Since the commit was never marked, the whole batch is rolled back and the error
            // is passed on to the caller.
            throw new RuntimeException(e);
        }finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * 查询行政区域基本信息
     * @return List
     */
    public List<Range> queryAllData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<Range> list = new ArrayList<Range>();
        try {
            // Columns 1 to 3 are read as province, city and area, and column 0 is skipped, so the
            // code of each Range stays unset. Failures are only printed, and whatever rows were
            // read up to that point are returned.
            cursor = db.rawQuery("select * from TAB_RANGE", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Range localRange = new Range();
                    localRange.setProvince(cursor.getString(1));
                    localRange.setCity(cursor.getString(2));
                    localRange.setCountyarea(cursor.getString(3));
                    list.add(localRange);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 清空行政区域表数据
     */
    public void clearData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Deletes every row in one statement, as delAll does.
        db.execSQL("delete from TAB_RANGE");
    }


    /**
     * 判断表中是否有数据
     * @return boolean
     */
    public boolean dataIsExists(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean isRange=false;
        try{
            // Only reports whether any row exists; count returns the number itself.
            cursor = db.rawQuery("select count(*) from TAB_RANGE", null);
            if(cursor.moveToNext()){
                if (cursor.getInt(0) > 0){ // 表中有数据
                    isRange = true;
                }
            }
        }catch(Exception e){
            throw new RuntimeException(e);
        }finally{
            cursor.close();
            db.close();
        }
        return isRange;
    }

    /**
     * 删除行政区域表数据（所有）
     * 此方法清空所有数据，用户谨慎使用
     */
    public void delAll() {
        // Removes every row, with no condition and no transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from TAB_RANGE ");
        db.close();
    }

    /**
     * 统计行政区域表中的数量
     * @return int
     */
    public int count()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Counts every row, including several rows for the same city that differ only in area.
            cursor = db.rawQuery("SELECT  count(*) FROM TAB_RANGE", null);
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }finally{
            cursor.close();
            db.close();
        }
    }

    /**
     * 行政区域分页查询数据
     * @param pager
     * @return List
     */
    public List<Range> getRange(Page pager){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<Range> list = new ArrayList<Range>();
        try {
            // DISTINCT over code, province and city collapses rows that differ only in area, so a
            // city with five areas appears once. LIMIT then pages those distinct rows, highest
            // code first, using the page start as the offset and numPerPage as the row count.
            // Errors are only printed, and an empty or partial list is returned.
            cursor = db.rawQuery("select distinct no,prov,city from TAB_RANGE ORDER BY no desc limit ?,?",
                    new String[] { String.valueOf(pager.getStart()),String.valueOf(pager.getNumPerPage()) });
            if (cursor != null)
            {
                while (cursor.moveToNext()) {
                    Range localRange = new Range();
                    localRange.setCode(cursor.getString(0));
                    localRange.setProvince(cursor.getString(1));
                    localRange.setCity(cursor.getString(2));
                    list.add(localRange);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 省份/城市名称模糊搜索匹配
     */
    public List<Range> getFilterRange(String str){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Range> list = new ArrayList<Range>();
        try {
            // The substring matches anywhere in the province or the city name. There is no
            // DISTINCT, so a city with several area rows appears once for each row.
            Cursor cursor = db.rawQuery("SELECT no,prov,city FROM TAB_RANGE WHERE prov LIKE ? OR city LIKE ?",
                    new String[]{"%" + str + "%", "%" + str + "%"});
            while (cursor.moveToNext()) {
                Range localRange = new Range();
                localRange.setCode(cursor.getString(0));
                localRange.setProvince(cursor.getString(1));
                localRange.setCity(cursor.getString(2));
                list.add(localRange);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return list;
    }


    /**
     * 统计表中有区域的数量
     * @return int
     */
    public int countHaveArea() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Counts rows whose area is not NULL; a row whose area is an empty string is still
            // counted.
            cursor = db.rawQuery("SELECT  count(*) FROM TAB_RANGE where area is not null", null);
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * 查询有区域的数据（按城市排序）
     * @param pager
     * @return List
     */
    public List<Range> getRangeHaveArea(Page pager) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<Range> list = new ArrayList<Range>();
        try {
            // Returns every row with a non-null area, ordered by city, with no LIMIT applied. As
            // in queryAllData, columns 1 to 3 fill province, city and area, and the code stays
            // unset.
            cursor = db.rawQuery("select * from TAB_RANGE where area is not null Order by city asc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Range localRange = new Range();
                    localRange.setProvince(cursor.getString(1));
                    localRange.setCity(cursor.getString(2));
                    localRange.setCountyarea(cursor.getString(3));
                    list.add(localRange);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }


    /**
     * 市名称模糊搜索匹配
     */
    public List<Range> getFilterCityRange(String city) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Range> list = new ArrayList<Range>();
        try {
            // Filters by a substring of the city name only and sorts by city; as in
            // getFilterRange, each area row of a city gives its own entry.
            Cursor cursor = db.rawQuery("SELECT no,prov,city FROM TAB_RANGE WHERE city LIKE ? Order by city asc",
                    new String[]{"%" + city + "%"});
            while (cursor.moveToNext()) {
                Range localRange = new Range();
                localRange.setCode(cursor.getString(0));
                localRange.setProvince(cursor.getString(1));
                localRange.setCity(cursor.getString(2));
                list.add(localRange);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * 根据市名称搜索该市信息
     * @param city
     * @return Range
     */
    public Range getRangeByCity(String city) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Range localRange = new Range();
        try {
            // Every matching row overwrites the same Range, so the last row returned wins. If
            // nothing matches, a new Range with no fields set is returned rather than null.
            Cursor cursor = db.rawQuery("SELECT no,prov,city FROM TAB_RANGE WHERE city = ?",
                    new String[]{city});
            while (cursor.moveToNext()) {
                localRange.setCode(cursor.getString(0));
                localRange.setProvince(cursor.getString(1));
                localRange.setCity(cursor.getString(2));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return localRange;
    }

    /**
     * 根据城市名称统计该城市所有区域数量
     * @param city
     * @return int
     */
    public int countByCity(String city){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Counts every row with exactly this city name, including rows whose area is NULL, so
            // the result can exceed the size of the list from getCountByCity.
            cursor = db.rawQuery("SELECT  count(*) FROM TAB_RANGE WHERE city = ?", new String[]{city});
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * 根据区域名称模糊搜索匹配
     * @param area
     * @param city
     * @return List
     */
    public List<Range> getFilterAreaRange(String area,String city){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Range> list = new ArrayList<Range>();
        try {
            // The area is matched as a substring, but the city must match exactly, so a partial
            // city name returns nothing.
            Cursor cursor = db.rawQuery("SELECT prov,city,area FROM TAB_RANGE WHERE area LIKE ? and city =?",
                    new String[]{"%" + area + "%", city});
            while (cursor.moveToNext()) {
                Range localRange = new Range();
                localRange.setProvince(cursor.getString(0));
                localRange.setCity(cursor.getString(1));
                localRange.setCountyarea(cursor.getString(2));
                list.add(localRange);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * 根据城市名称的区域信息
     * @param city
     * @return List
     */
    public List<Range> getCountByCity(String city){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Range> list = new ArrayList<Range>();
        try {
            // Rows are fetched for the exact city name, and rows whose area is NULL are dropped in
            // Java rather than in SQL, so only the city's areas remain.
            Cursor cursor = db.rawQuery("SELECT prov,city,area FROM TAB_RANGE WHERE city = ?",
                    new String[]{city});
            while (cursor.moveToNext()) {
                Range localRange = new Range();
                localRange.setProvince(cursor.getString(0));
                localRange.setCity(cursor.getString(1));
                localRange.setCountyarea(cursor.getString(2));
                if(localRange.getCountyarea() !=null)
                    list.add(localRange);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return list;
    }

}
