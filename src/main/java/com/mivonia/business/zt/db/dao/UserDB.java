/*
 * Keeps user login records in TAB_USER, keyed by the pair siteCode and userCode. Each method opens
 * its own database from the inherited dbHelper, runs one statement and closes it, so no connection
 * is shared between calls. isExist and isCorret check whether a matching row exists, changPassWord
 * rewrites the stored password, and getLastData reads back the newest row. getLastData orders by
 * loginTime, but insert never writes that column, so the order depends on how loginTime is filled
 * outside this class.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.User;

public class UserDB extends SQLiteDaoBase {


    public UserDB(Context context) {
        super(context);
    }

    public void insert(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Values are bound in the same order as the column list. Nothing here stops a second row
        // with the same siteCode and userCode, and isExist is the way to check beforehand.
        db.execSQL("insert into TAB_USER (siteCode,siteName,userCode,userName,password,loginAccount," +
                        "phoneKey,systemId)values(?,?,?,?,?,?,?,?)",
                new String[]{user.getSiteCode(), user.getSiteName(), user.getUserCode(), user.getUserName(), user.getPassword(),
                        user.getLoginAccount(), user.getPhoneKey(), user.getSystemId()});
        db.close();
    }

    public void delData(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every row matching both keys is removed, so duplicate rows for one user all go together.
        db.execSQL("delete from TAB_USER where siteCode=? and userCode=?", new String[]{user.getSiteCode(), user.getUserCode()});
        db.close();
    }

    public boolean isExist(User user) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = db.rawQuery("select * from TAB_USER where siteCode = ? and userCode = ?",
                    new String[]{user.getSiteCode(), user.getUserCode()});
            // The loop stops at the first row, so the result is true as soon as at least one row
            // matches and false on an empty result.
            while (cursor.moveToNext()) {
                flag = true;
                break;
            }
        } catch (Exception e) {
            // The exception is rethrown unchanged after finally has closed the cursor and
            // database.
            throw e;
        } finally {
            cursor.close();
            db.close();
        }
        return flag;
    }

    /**
     * Returns the most recently logged-in user, or null if there is none.
     */
    public User getLastData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        User user = null;
        try {
            cursor = db.rawQuery("select siteCode,siteName,userCode,userName,password,loginAccount," +
                    "phoneKey,systemId from TAB_USER order by loginTime desc ", null);
            // Only the first row, which is the one with the largest loginTime, is mapped.
            if (cursor.moveToNext()) {
                user = new User();
                // The column indexes follow the SELECT list, 0 for siteCode through 7 for
                // systemId.
                user.setSiteCode(cursor.getString(0));
                user.setSiteName(cursor.getString(1));
                user.setUserCode(cursor.getString(2));
                user.setUserName(cursor.getString(3));
                user.setPassword(cursor.getString(4));
                user.setLoginAccount(cursor.getString(5));
                user.setPhoneKey(cursor.getString(6));
                user.setSystemId(cursor.getString(7));
            }
        } catch (Exception e) {
            // Errors are printed, not thrown, so a failure before the first row is read looks the
            // same to the caller as an empty table: null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return user;
    }

    public void changPassWord(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The new value comes from getNewPassword, not getPassword, and is bound before the two
        // key values to match the placeholder order.
        db.execSQL("update TAB_USER set password = ? where siteCode=? and userCode=?", new String[]{user.getNewPassword(),
                user.getSiteCode(), user.getUserCode()});
        db.close();
    }

    public boolean isCorret(String pwd, User user) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {
            // The password must equal the stored text exactly; true means a row has this site,
            // user and password.
            cursor = db.rawQuery("select * from TAB_USER where siteCode = ? and userCode = ? and password = ?",
                    new String[]{user.getSiteCode(), user.getUserCode(), pwd});
            while (cursor.moveToNext()) {
                flag = true;
                break;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            cursor.close();
            db.close();
        }
        return flag;
    }
}
