/*
 * Stores vehicle plate rows in TAB_LICENSE, each with a licenseCode, driver and trainNumber, and
 * reads them back by page, by substring or as a count. Each method opens a handle from the
 * inherited dbHelper and closes it before returning. A single insert runs as one statement. List
 * inserts share a transaction, so one failing row discards the whole batch.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.db.entity.License;

import java.util.ArrayList;
import java.util.List;

public class LicenseDao extends SQLiteDaoBase{

    public LicenseDao(Context context)
    {
        super(context);
    }
    /**
     * 插入车牌
     * @param l
     */
    public void add(License l)
    {
        // Runs as a single statement outside any transaction; for many rows, the list overload
        // groups the inserts into one transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into TAB_LICENSE (licenseCode,driver,trainNumber) values(?,?,?)",new Object[]{l.getLicenseCode(),l.getDriver(),l.getTrainNumber()});
        db.close();
    }

    /**
     * 插入车牌（事务方式）
     *
     * @param hcList
     */
    public void add(List<License> hcList) throws Exception {
        // All rows are inserted inside one transaction. An exception skips
        // setTransactionSuccessful, so endTransaction rolls back every row and the exception then
        // reaches the caller. The success log is written only after the loop completes, so the
        // list size it reports equals the number of rows inserted.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction(); // 实例化事务方式
        try {
            Log.i("dbBase", "开始插入车牌号");
            for (int i = 0; i < hcList.size(); i++) {
                db.execSQL("insert into TAB_LICENSE (licenseCode,driver,trainNumber) values(?,?,?)",
                        new Object[]{hcList.get(i).getLicenseCode(),hcList.get(i).getDriver(),hcList.get(i).getTrainNumber()});
            }
            db.setTransactionSuccessful(); // 提交事务
            Log.i("dbBase", "成功插入: "+hcList.size()+" 条记录");
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction(); // 结束事务
            db.close();
        }
    }

    /**
     * 删除车牌号信息(多个)
     *
     * @param ids
     */
    public void del(String... ids) {
        // A null or empty array returns before the placeholder string is built; otherwise
        // deleteCharAt below would be given index -1 on an empty buffer and throw.
        if (ids == null || ids.length == 0)
            return;
        // Builds one placeholder per id and drops the trailing comma, so three ids give ?,?,? and
        // each id is bound as a parameter rather than pasted into the SQL.
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < ids.length; i++)
            sbf.append("?,");
        sbf.deleteCharAt(sbf.length() - 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from TAB_LICENSE where _id in( " + sbf + " ) ", ids);
        db.close();
    }

    /**
     * 删除车牌号信息（所有）
     */
    public void delAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from TAB_LICENSE ");
        db.close();
    }

    /**
     * 获取车牌号
     * @param page
     * @return List
     */
    public List<License> getLicense(Page page)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<License> list = new ArrayList<License>();
        try {
            // Page supplies the offset and the row count for SQLite's LIMIT offset,count form. For
            // example, start 20 and numPerPage 10 return the 21st to 30th rows in descending
            // licenseCode order.
            Cursor cursor = db.rawQuery("SELECT  _id,licenseCode,driver,trainNumber FROM TAB_LICENSE ORDER BY licenseCode desc limit ?,?",
                    new String[] { String.valueOf(page.getStart()),String.valueOf(page.getNumPerPage()) });
            while (cursor.moveToNext()) {
            	License license = new License();
                license.setId(cursor.getString(0));
                license.setLicenseCode(cursor.getString(1));
                license.setDriver(cursor.getString(2));
                license.setTrainNumber(cursor.getString(3));
                list.add(license);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }finally{
            db.close();
        }
        return list;
    }

    /**
     * 判断表中是否有数据
     * @return boolean
     */
    public boolean findLicense(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean isData = false;
        try{
            // Only tells whether the count is above zero; count returns the number itself.
            cursor = db.rawQuery("SELECT  count(*) FROM TAB_LICENSE", null);
            if(cursor.moveToNext()){
                if (cursor.getInt(0) > 0){ // 有值
                    isData = true;
                }
            }

        }catch(Exception e)
        {
            throw new RuntimeException(e);
        }finally{
            db.close();
        }
        return isData;
    }

    /**
     * 统计车牌号的数量
     * @return int
     */
    public int count()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT  count(*) FROM TAB_LICENSE", null);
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
     * 车牌号（trainNumber/licenseCode）模糊搜索匹配
     */
    public List<License> getFilterLicense(String str){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<License> list = new ArrayList<License>();
        try {
            // SELECT * is read by position, so columns 0 to 3 are taken as _id, licenseCode,
            // driver and trainNumber and depend on the table's column order. The substring may
            // occur anywhere in either licenseCode or trainNumber.
            Cursor cursor = db.rawQuery("SELECT * FROM TAB_LICENSE WHERE licenseCode LIKE ? OR trainNumber LIKE ?",
                    new String[]{"%" + str + "%", "%" + str + "%"});
            while (cursor.moveToNext()) {
                License license = new License();
                license.setId(cursor.getString(0));
                license.setLicenseCode(cursor.getString(1));
                license.setDriver(cursor.getString(2));
                license.setTrainNumber(cursor.getString(3));
                list.add(license);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return list;
    }
}
