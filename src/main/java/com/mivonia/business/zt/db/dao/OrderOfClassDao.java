/*
 * Manages order-class rows in TAB_ORDER_CLASS, each pairing a code with a name. It offers single
 * and batched inserts, deletion by id or in full, a lookup from name to code, and a list sorted by
 * name. Each method opens a handle from the inherited dbHelper and closes it before returning.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.db.entity.OrderOfClass;

import java.util.ArrayList;
import java.util.List;

public class OrderOfClassDao extends SQLiteDaoBase {

    public OrderOfClassDao(Context context) {
        super(context);
    }

    /**
     * 插入订单类型
     *
     * @param ooc
     */
    public void add(OrderOfClass ooc) {
        // A single insert outside any transaction; the list overload groups many rows into one
        // transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into TAB_ORDER_CLASS (orderOfClassCode,orderOfClassName) values(?,?)", new Object[]{ooc.getOrderOfClassCode(), ooc.getOrderOfClassName()});
        db.close();
    }

    /**
     * 插入订单类型（事务方式）
     *
     * @param list
     * @throws Exception
     */
    public void add(List<OrderOfClass> list) throws Exception {
        // One transaction covers the whole loop, so an exception from any row rolls back all of
        // them in endTransaction and is then rethrown to the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction(); // 实例化事务方式
        try {
            for (int i = 0; i < list.size(); i++) {
                db.execSQL("insert into TAB_ORDER_CLASS (orderOfClassCode,orderOfClassName) values(?,?)",
                        new Object[]{list.get(i).getOrderOfClassCode(), list.get(i).getOrderOfClassName()});
            }
            db.setTransactionSuccessful(); // 提交事务
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction(); // 结束事务
            db.close();
        }
    }

    /**
     * 删除订单类型信息(多个)
     *
     * @param ids
     */
    public void del(String... ids) {
        // A null or empty array returns early, which also keeps deleteCharAt from running on an
        // empty buffer. For two ids, the placeholders become ?,?, and each id is bound as a
        // parameter.
        if (ids == null || ids.length == 0)
            return;
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < ids.length; i++)
            sbf.append("?,");
        sbf.deleteCharAt(sbf.length() - 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from TAB_ORDER_CLASS where _id in( " + sbf + " ) ", ids);
        db.close();
    }

    /**
     * 删除订单类型信息（所有数据）
     */
    public void delAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from TAB_ORDER_CLASS ");
        db.close();
    }

    /**
     * 根据类型名称 查询类型编码 条件是类型名称必须保证是唯一的
     *
     * @param oocName
     * @return string
     */
    public String findNumber(String oocName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only the first row with this exact name is read, so duplicate names make the result
            // depend on row order. No match and any error both return an empty string.
            cursor = db.rawQuery("SELECT  orderOfClassCode FROM TAB_ORDER_CLASS where orderOfClassName=?",
                    new String[]{oocName});
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            } else
                return "";
        } catch (Exception e) {
            return "";
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * 查询订单类型
     *
     * @return List<OrderOfClass>
     */
    public List<OrderOfClass> getOrderOfClass() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<OrderOfClass> list = new ArrayList<OrderOfClass>();
        try {
            // Rows come back sorted by name, and their columns are read by position in this SELECT
            // list, so the getString indexes must change with it.
            Cursor cursor = db.rawQuery("SELECT _id,orderOfClassCode,orderOfClassName FROM TAB_ORDER_CLASS ORDER BY orderOfClassName",
                    null);
            while (cursor.moveToNext()) {
                OrderOfClass orderOfClass = new OrderOfClass();
                orderOfClass.setId(cursor.getString(0));
                orderOfClass.setOrderOfClassCode(cursor.getString(1));
                orderOfClass.setOrderOfClassName(cursor.getString(2));
                list.add(orderOfClass);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return list;
    }


}
