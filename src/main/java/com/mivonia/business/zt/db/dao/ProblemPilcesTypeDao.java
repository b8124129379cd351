/*
 * Caches problem piece types, pairs of number and typeName, in TAB_PROBLEM_PIECES_TYPE and answers
 * lookups over them. downloadData fetches the list through OperateDao.findProblemType and, when it
 * is non-empty, replaces the table via delAll followed by the transactional batch add. The
 * remaining methods read the cache: the number for a name, all rows sorted by name, a row count,
 * and a substring filter. Rows are not scoped by user, and each method opens and closes its own
 * handle.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.db.entity.ProblemPilcesType;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.util.ArrayList;
import java.util.List;

public class ProblemPilcesTypeDao extends SQLiteDaoBase {

    public ProblemPilcesTypeDao(Context context){
        super(context);
    }

    public void add(ProblemPilcesType type) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String sql = "insert into TAB_PROBLEM_PIECES_TYPE (number,typeName) values(?,?)";
        Object[] a = {type.getNumber(), type.getTypeName()};
        sqLiteDatabase.execSQL(sql, a);
        sqLiteDatabase.close();
    }

    /**
     * All inserts share one transaction: if any insert throws, setTransactionSuccessful is
     * skipped, so endTransaction rolls back every row of the batch, and the exception is passed on
     * to the caller.
     */
    public void add(List<ProblemPilcesType> dataList) throws Exception {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            for(int i = 0; i < dataList.size(); i++) {
                String sql = "insert into TAB_PROBLEM_PIECES_TYPE (number,typeName) values(?,?)";
                Object[] a = {dataList.get(i).getNumber(), dataList.get(i).getTypeName()};
                sqLiteDatabase.execSQL(sql, a);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }


    public void del(String... ids) {

        // A null or empty id list returns early; this also stops deleteCharAt below from running
        // on an empty buffer.
        if (null == ids || ids.length == 0) {
            return;
        }

        // Builds one placeholder per id, e.g. three ids give "?,?,?," and then "?,?,?" once the
        // trailing comma is dropped, matching the arguments passed to execSQL.
        StringBuffer placeHolder = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            placeHolder.append("?,");
        }
        placeHolder.deleteCharAt(placeHolder.length() - 1);

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String sql = "delete from TAB_PROBLEM_PIECES_TYPE where _id in( " + placeHolder + " ) ";
        sqLiteDatabase.execSQL(sql, ids);
        sqLiteDatabase.close();

    }

    public void delAll() {

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String sql = "delete from TAB_PROBLEM_PIECES_TYPE ";
        sqLiteDatabase.execSQL(sql);
        sqLiteDatabase.close();
    }

    /**
     * Returns the number of the first row whose typeName equals name, and "" when no row matches
     * or the query fails.
     */
    public String findNumber(String name){

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        String id = null;
        String sql ="SELECT number FROM TAB_PROBLEM_PIECES_TYPE where typeName=?";
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{name});
            if(!cursor.moveToFirst()){
            	return "";
            }
            id = cursor.getString(0);
        } catch (Exception e) {
        	id = "";
        }finally {
            // If rawQuery threw, cursor is still null here and is not closed.
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return id;
    }

    /**
     * All rows ordered by typeName; _id is read as a string into the bean's id.
     */
    public List<ProblemPilcesType> getType() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        List<ProblemPilcesType> typeList = new ArrayList<ProblemPilcesType>();
        String sql = "SELECT  _id, number, typeName FROM TAB_PROBLEM_PIECES_TYPE ORDER BY typeName";
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
            	ProblemPilcesType type = new ProblemPilcesType();
                type.setId(cursor.getString(0));
                type.setNumber(cursor.getString(1));
                type.setTypeName(cursor.getString(2));
                typeList.add(type);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            sqLiteDatabase.close();
        }
        return typeList;
    }

    @SuppressWarnings("unchecked")
	public ResultDesc downloadData(OperateDao dao){
        // A failed server result is returned as is and the local table is left untouched.
        ResultDesc resultDesc = dao.findProblemType();
        if (!resultDesc.isSuccess()) {
            //返回服务器错误,上送到界面
            return resultDesc;
        }
        //下载数据,更新TAB_PROBLEM_PIECES_TYPE;
        try {
            List<ProblemPilcesType> types = (List<ProblemPilcesType>) resultDesc.getData();
            // A null or empty download keeps the existing cache rather than clearing it.
            if(types != null && types.size() > 0){
                // delAll commits on its own before add begins its transaction, so if add throws,
                // the table stays empty. That exception is swallowed below and the successful
                // server result is still returned.
                delAll();
                add(types);
            }
        } catch (Exception e) {
        }
        return resultDesc;
    }

    /**
     * count(*) always yields exactly one row, so the single moveToNext and getInt read the total.
     */
    public int count() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        int count = 0;
        String sql = "SELECT  count(*) FROM TAB_PROBLEM_PIECES_TYPE";
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sql, null);
            cursor.moveToNext();
            count = cursor.getInt(0);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            cursor.close();
            sqLiteDatabase.close();
        }
        return count;
    }

    public List<ProblemPilcesType> getFilterProblemPilces(String str){
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        List<ProblemPilcesType> typeList = new ArrayList<ProblemPilcesType>();
        // SQLite column names are case-insensitive, so Number refers to the number column.
        String sql ="SELECT _id, number, typeName FROM TAB_PROBLEM_PIECES_TYPE WHERE typeName LIKE ? OR Number LIKE ?";
        try {
            // The search text is wrapped in % on both sides, matching anywhere in either column; %
            // or _ inside str also act as wildcards, and a null str becomes the literal text
            // "null".
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{"%" + str + "%", "%" + str + "%"});
            while (cursor.moveToNext()) {
            	ProblemPilcesType type = new ProblemPilcesType();
                type.setId(cursor.getString(0));
                type.setNumber(cursor.getString(1));
                type.setTypeName(cursor.getString(2));
                typeList.add(type);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            sqLiteDatabase.close();
        }
        return typeList;
    }
}
