/*
 * Reads and writes reference entries in TAB_XinBao, a single table that holds several kinds of
 * entry told apart by the type column, each with code, name and five remark columns whose use
 * differs by type. Rows are written one at a time or as a list in one transaction. They are read
 * by type with paging, by a filter word, by code or by name, and each read maps cursor columns
 * onto XingbaoBase in SELECT order. Every method opens its own database from the inherited
 * dbHelper and closes it in finally, so calls can be made in any order. Type is always passed and
 * compared as the string form of a XingbaoType index.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.bean.xb.XingbaoBase;

import java.util.ArrayList;
import java.util.List;

public class XingBaoDao extends SQLiteDaoBase {

    public XingBaoDao(Context context) {
        super(context);
    }

    public void add(XingbaoBase info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All eight columns are bound as Objects in the listed order; nulls from the getters are
        // stored as NULL.
        db.execSQL("insert into TAB_XinBao (type,code,name,remark1,remark2,remark3,remark4,remark5) values(?,?,?,?,?,?,?,?)",
            new Object[]{info.getType(), info.getCode(), info.getName(), info.getRemark1(), info.getRemark2(),
                info.getRemark3(), info.getRemark4(), info.getRemark5()});
        db.close();
    }

    public void add(List<XingbaoBase> infos) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The inserts run inside one transaction, so the list is stored completely or not at all.
        db.beginTransaction();

        try {
            for (int i = 0; i < infos.size(); i++) {
                XingbaoBase info = infos.get(i);
                db.execSQL("insert into TAB_XinBao (type,code,name,remark1,remark2,remark3,remark4,remark5) values(?,?,?,?,?,?,?,?)",
                    new Object[]{info.getType(), info.getCode(), info.getName(), info.getRemark1(), info.getRemark2(),
                        info.getRemark3(), info.getRemark4(), info.getRemark5()});
            }

            // The commit is marked only after the last insert succeeds. endTransaction in finally
            // commits when the mark was set and rolls back otherwise. An empty list commits
            // nothing.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void delAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // This removes entries of every type, not only one.
        db.execSQL("delete from TAB_XinBao ");
        db.close();
    }

    public void delAllType(String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only rows of the given type are deleted, so other kinds of entry stay untouched.
        db.execSQL("delete from TAB_XinBao  where type =?", new String[]{type});
        db.close();
    }

    /**
     * Returns one page of entries of the given type, choosing the columns and query by type. city
     * is used only for 行包区县. LIMIT takes offset then count: with start 20 and numPerPage 10, rows
     * 21 to 30 of the ordered result come back.
     */
    public List<XingbaoBase> getXingbao(Page page, String type, String city) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<XingbaoBase> XingbaoList = new ArrayList<XingbaoBase>();
        Cursor cursor;
        try {
            // Type is compared against getIndex() plus the empty string. A null type throws inside
            // the try and ends up as a RuntimeException from the catch below.
            if (type.equals(XingbaoBase.XingbaoType.行包品名.getIndex() + "")) {
                // Only type, code and name are read, and entries are ordered by code descending.
                cursor = db.rawQuery("SELECT type,code,name FROM TAB_XinBao where type =? ORDER BY code desc limit ?,?", new String[]{type, String.valueOf(page.getStart()), String.valueOf(page.getNumPerPage())});
                while (cursor.moveToNext()) {
                    XingbaoBase xingBao = new XingbaoBase();
                    xingBao.setType(cursor.getString(0));
                    xingBao.setCode(cursor.getString(1));
                    xingBao.setName(cursor.getString(2));
                    XingbaoList.add(xingBao);
                }
            } else if (type.equals(XingbaoBase.XingbaoType.行包城市.getIndex() + "")) {
                // DISTINCT collapses repeated remark1 and remark2 pairs into one entry. The type
                // column is not selected, so the entry's type is copied from the argument.
                cursor = db.rawQuery("SELECT distinct remark1,remark2 FROM TAB_XinBao where type =? limit ?,?", new String[]{type, String.valueOf(page.getStart()), String.valueOf(page.getNumPerPage())});
                while (cursor.moveToNext()) {
                    XingbaoBase xingBao = new XingbaoBase();
                    xingBao.setRemark1(cursor.getString(0));
                    xingBao.setRemark2(cursor.getString(1));
                    xingBao.setType(type);
                    XingbaoList.add(xingBao);
                }
            } else if (type.equals(XingbaoBase.XingbaoType.行包区县.getIndex() + "")) {
                // Reads rows stored under type 行包城市, not 行包区县, whose remark2 equals city, then
                // labels each returned entry as 行包区县.
                cursor = db.rawQuery("SELECT remark2,remark3 FROM TAB_XinBao where type =? and remark2 =? limit ?,?", new String[]{XingbaoBase.XingbaoType.行包城市.getIndex() + "", city, String.valueOf(page.getStart()), String.valueOf(page.getNumPerPage())});
                while (cursor.moveToNext()) {
                    XingbaoBase xingBao = new XingbaoBase();
                    xingBao.setRemark2(cursor.getString(0));
                    xingBao.setRemark3(cursor.getString(1));
                    xingBao.setType(XingbaoBase.XingbaoType.行包区县.getIndex() + "");
                    XingbaoList.add(xingBao);
                }
            } else if (type.equals(XingbaoBase.XingbaoType.行包包装.getIndex() + "")) {
                // This query has no ORDER BY, so the page order is whatever SQLite returns.
                cursor = db.rawQuery("SELECT type,name,remark2 FROM TAB_XinBao where type =? limit ?,?", new String[]{type, String.valueOf(page.getStart()), String.valueOf(page.getNumPerPage())});
                while (cursor.moveToNext()) {
                    XingbaoBase xingBao = new XingbaoBase();
                    xingBao.setType(cursor.getString(0));
                    xingBao.setName(cursor.getString(1));
                    xingBao.setRemark2(cursor.getString(2));
                    XingbaoList.add(xingBao);
                }
            } else if (type.equals(XingbaoBase.XingbaoType.合作名称.getIndex() + "")) {
                // Same query and mapping as for 行包品名.
                cursor = db.rawQuery("SELECT type,code,name FROM TAB_XinBao where type =? ORDER BY code desc limit ?,?", new String[]{type, String.valueOf(page.getStart()), String.valueOf(page.getNumPerPage())});
                while (cursor.moveToNext()) {
                    XingbaoBase xingBao = new XingbaoBase();
                    xingBao.setType(cursor.getString(0));
                    xingBao.setCode(cursor.getString(1));
                    xingBao.setName(cursor.getString(2));
                    XingbaoList.add(xingBao);
                }
            } else {
                // Any type not listed above is read like 行包品名: type, code and name ordered by code
                // descending.
                cursor = db.rawQuery("SELECT type,code,name FROM TAB_XinBao where type =? ORDER BY code desc limit ?,?", new String[]{type, String.valueOf(page.getStart()), String.valueOf(page.getNumPerPage())});
                while (cursor.moveToNext()) {
                    XingbaoBase xingBao = new XingbaoBase();
                    xingBao.setType(cursor.getString(0));
                    xingBao.setCode(cursor.getString(1));
                    xingBao.setName(cursor.getString(2));
                    XingbaoList.add(xingBao);
                }
            }
        } catch (Exception e) {
            // Failures are wrapped in an unchecked exception, so the caller gets no partial list.
            throw new RuntimeException(e);
        } finally {

            db.close();
        }
        return XingbaoList;
    }

    public List<XingbaoBase> getBoxSwtich(String type, String date) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<XingbaoBase> XingbaoList = new ArrayList<XingbaoBase>();
        Cursor cursor;
        try {
            // Both matches are exact string equality: type, and remark3 against date. Every column
            // except code is mapped.
            cursor = db.rawQuery("SELECT type,name,remark1,remark2,remark3,remark4,remark5 FROM TAB_XinBao where type =? and remark3 =?", new String[]{type, date});
            while (cursor.moveToNext()) {
                XingbaoBase xingBao = new XingbaoBase();
                xingBao.setType(cursor.getString(0));
                xingBao.setName(cursor.getString(1));
                xingBao.setRemark1(cursor.getString(2));
                xingBao.setRemark2(cursor.getString(3));
                xingBao.setRemark3(cursor.getString(4));
                xingBao.setRemark4(cursor.getString(5));
                xingBao.setRemark5(cursor.getString(6));
                XingbaoList.add(xingBao);
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller receives whatever rows were mapped before the
            // failure, possibly none.
            e.printStackTrace();
        } finally {
            db.close();
        }
        return XingbaoList;
    }

    public List<XingbaoBase> getBoxRule(String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<XingbaoBase> XingbaoList = new ArrayList<XingbaoBase>();
        Cursor cursor;
        try {
            // All rows of the type come back in one list, with no paging or ordering.
            cursor = db.rawQuery("SELECT type,name,remark1,remark2,remark3,remark4,remark5 FROM TAB_XinBao where type =?", new String[]{type});
            while (cursor.moveToNext()) {
                XingbaoBase xingBao = new XingbaoBase();
                xingBao.setType(cursor.getString(0));
                xingBao.setName(cursor.getString(1));
                xingBao.setRemark1(cursor.getString(2));
                xingBao.setRemark2(cursor.getString(3));
                xingBao.setRemark3(cursor.getString(4));
                xingBao.setRemark4(cursor.getString(5));
                xingBao.setRemark5(cursor.getString(6));
                XingbaoList.add(xingBao);
            }
        } catch (Exception e) {
            // As in getBoxSwtich, a failure yields the rows read so far rather than an exception.
            e.printStackTrace();
        } finally {
            db.close();
        }
        return XingbaoList;
    }

    public boolean findXingbao() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        try {
            // count(*) always yields exactly one row, so moveToNext succeeds even on an empty
            // table, and the result is true if entries of any type exist.
            cursor = db.rawQuery("SELECT count(*) FROM TAB_XinBao", null);
            cursor.moveToNext();
            if (cursor.getInt(0) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
    }

    public int count(String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The count is for one type only and is 0 when no row has that type.
            cursor = db.rawQuery("SELECT count(*) FROM TAB_XinBao where type=?", new String[]{type});
            cursor.moveToNext();
            return cursor.getInt(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
            db.close();
        }
    }

    public List<XingbaoBase> getFilterXingbao(String filterWord, String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<XingbaoBase> XingbaoList = new ArrayList<XingbaoBase>();
        try {
            // City entries are searched in remark1 and remark2, and all other types in code and
            // name. Both are substring matches: filter "an" becomes "%an%". A % or _ inside
            // filterWord also acts as a LIKE wildcard.
            if (type.equals(XingbaoBase.XingbaoType.行包城市.getIndex() + "")) {
                cursor = db.rawQuery("SELECT type,code,name,remark1,remark2,remark3,remark4,remark5 FROM TAB_XinBao WHERE (remark1 LIKE ? OR remark2 LIKE ?)  and type = ? ", new String[]{"%" + filterWord + "%", "%" + filterWord + "%", type});
            } else {
                cursor = db.rawQuery("SELECT type,code,name,remark1,remark2,remark3,remark4,remark5 FROM TAB_XinBao WHERE (code LIKE ? OR name LIKE ?)  and type = ? ", new String[]{"%" + filterWord + "%", "%" + filterWord + "%", type});
            }
            while (cursor.moveToNext()) {
                XingbaoBase xingBao = new XingbaoBase();
                xingBao.setType(cursor.getString(0));
                xingBao.setCode(cursor.getString(1));
                xingBao.setName(cursor.getString(2));
                xingBao.setRemark1(cursor.getString(3));
                xingBao.setRemark2(cursor.getString(4));
                xingBao.setRemark3(cursor.getString(5));
                xingBao.setRemark4(cursor.getString(6));
                xingBao.setRemark5(cursor.getString(7));
                XingbaoList.add(xingBao);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return XingbaoList;
    }

    public XingbaoBase selectNameFromCode(String code) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The result object is created before the query, so it is never null. With no matching row
        // its fields stay unset, and with several matches the loop overwrites them so the last row
        // wins.
        XingbaoBase xb = new XingbaoBase();
        Cursor cursor;
        try {
            // The code is matched across all types, so equal codes under different types compete
            // for the result.
            cursor = db.rawQuery("SELECT " +
                "type,code,name,remark1,remark2,remark3,remark4,remark5 " +
                "FROM TAB_XinBao where code = ?", new String[]{code});
            while (cursor.moveToNext()) {
                xb.setType(cursor.getString(0));
                xb.setCode(cursor.getString(1));
                xb.setName(cursor.getString(2));
                xb.setRemark1(cursor.getString(3));
                xb.setRemark2(cursor.getString(4));
                xb.setRemark3(cursor.getString(5));
                xb.setRemark4(cursor.getString(6));
                xb.setRemark5(cursor.getString(7));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return xb;
    }

    public String getCodeFromName(String name) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        XingbaoBase xb = new XingbaoBase();
        Cursor cursor;
        try {
            // The name is matched across all types. When several rows match, the last row's code
            // is returned, and with none the code of a fresh XingbaoBase is returned.
            cursor = db.rawQuery("SELECT code FROM TAB_XinBao where name = ?", new String[]{name});
            while (cursor.moveToNext()) {
                xb.setCode(cursor.getString(0));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return xb.getCode();
    }
}
