/*
 * Reads and writes rows of TAB_ITEM_CATEGORY, each holding a number, a category name, a type and a
 * remark, through the inherited dbHelper. Every method opens its own database handle and closes it
 * before returning, so the methods share no open connection and can be called in any order. A list
 * of rows is loaded in one transaction. The lookups turn a name into its number, test text against
 * rows of the contraband type, fetch a remark, or list the rows of one type, optionally filtered
 * by a substring.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.db.entity.ItemCategory;

import java.util.ArrayList;
import java.util.List;

public class ItemCategoryDao extends SQLiteDaoBase {

    public ItemCategoryDao(Context context) {
        super(context);
    }

    /**
     * 插入物品数据（事务方式）
     *
     * @param list
     * @throws Exception
     */
    public void add(List<ItemCategory> list) throws Exception {
        // All inserts share one transaction. If any execSQL throws, setTransactionSuccessful is
        // skipped and endTransaction in the finally block rolls back the whole batch, so the table
        // never keeps part of a list. An empty list commits nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction(); // 实例化事务方式
        try {
            for (int i = 0; i < list.size(); i++) {
                ItemCategory goods = list.get(i);
                db.execSQL("insert into TAB_ITEM_CATEGORY (number,CategoryName,type,remark) values(?,?,?,?)",
                        new Object[]{goods.getNumber(), goods.getCategoryName(), goods.getType(), goods.getRemark()});
            }
            db.setTransactionSuccessful(); // 提交事务
        } catch (Exception e) {
            // The exception is rethrown unchanged; the finally block still ends the transaction
            // and closes the handle before it reaches the caller.
            throw e;
        } finally {
            db.endTransaction(); // 结束事务
            db.close();
        }
    }

    /**
     * 删除物品分类信息（所有）
     */
    public void delAll() {
        // Removes every row in one statement, outside any transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from TAB_ITEM_CATEGORY ");
        db.close();
    }

    /**
     * 查询品名数字编码
     *
     * @param categoryName
     * @return string
     */
    public String findNumber(String categoryName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only the first matching row is read, so if several rows share a name, the one SQLite
            // returns first wins. No match and any exception both give an empty string, and
            // callers cannot tell the two apart.
            cursor = db.rawQuery("SELECT number FROM TAB_ITEM_CATEGORY where categoryName = ?",
                    new String[]{categoryName});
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
     * 判断是否为违禁品
     *
     * @param categoryName
     * @return boolean
     */
    public boolean isContraband(String categoryName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean isContraband = false;
        try {

            // The LIKE is inverted: the argument is the text being searched and each stored
            // categoryName is the pattern. The query counts contraband-type rows whose name occurs
            // inside the given text. For example, a stored name abc matches the input xabcx, while
            // the input ab does not match it. The type is bound as the string form of the enum
            // index.
            cursor = db.rawQuery("SELECT  count(*) FROM TAB_ITEM_CATEGORY WHERE ? LIKE '%' || categoryName || '%' and type =?",
                    new String[]{String.valueOf(categoryName), ItemCategory.DataType.违禁品名.getIndex() + ""});
            if (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) // 有值
                    return isContraband = true;
            }
        } catch (Exception e) {
            // Errors are only printed, and the method then returns false.
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return isContraband;
    }

    /**
     * 获取违禁链接
     *
     * @param categoryName
     * @return String
     */
    public String getGoodsUrl(String categoryName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String url = null;
        try {
            // Here the match runs the usual way: the argument must occur inside a stored name of
            // the contraband type. The remark of the first such row is returned, or null when no
            // row matches or the query fails.
            cursor = db.rawQuery("SELECT remark FROM TAB_ITEM_CATEGORY WHERE categoryName LIKE ? and type =?",
                    new String[]{"%" + categoryName + "%", ItemCategory.DataType.违禁品名.getIndex() + ""});
            if (cursor.moveToNext()) {
                url = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return url;
    }

    /**
     * 获取某个分类类型对应的所有物品
     *
     * @param type 分类类型
     * @return List<ItemCategory>
     */
    public List<ItemCategory> getGoodsByType(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ItemCategory> lstGoods = new ArrayList<>();
        try {
            // Columns are read by their position in this SELECT list, so the getString indexes
            // must follow it if columns are added or reordered. A failure is wrapped in a
            // RuntimeException, and the handle is closed before it propagates.
            Cursor cursor = db.rawQuery("SELECT _id, number, categoryName ,type ,remark FROM TAB_ITEM_CATEGORY where type =? ",
                    new String[]{type + ""});
            while (cursor.moveToNext()) {
                ItemCategory goods = new ItemCategory();
                goods.setId(cursor.getString(0));
                goods.setNumber(cursor.getString(1));
                goods.setCategoryName(cursor.getString(2));
                goods.setType(cursor.getString(3));
                goods.setRemark(cursor.getString(4));
                lstGoods.add(goods);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return lstGoods;
    }

    /**
     * 货名 模糊搜索匹配
     * 或搜索物品名称编号
     *
     * @param type 分类类型
     * @param str
     * @return
     */
    public List<ItemCategory> getFilterGoods(int type, String str) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ItemCategory> lstGoods = new ArrayList<>();
        try {
            // str is matched anywhere in either the name or the number, within one type. Any % or
            // _ it contains acts as a LIKE wildcard, and an empty str matches every row of that
            // type.
            Cursor cursor = db.rawQuery("SELECT _id, number, categoryName ,type ,remark FROM TAB_ITEM_CATEGORY where type =? and (categoryName LIKE ? OR number LIKE ?)",
                    new String[]{type + "", "%" + str + "%", "%" + str + "%"});
            while (cursor.moveToNext()) {
                ItemCategory goods = new ItemCategory();
                goods.setId(cursor.getString(0));
                goods.setNumber(cursor.getString(1));
                goods.setCategoryName(cursor.getString(2));
                goods.setType(cursor.getString(3));
                goods.setRemark(cursor.getString(4));
                lstGoods.add(goods);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return lstGoods;
    }
}
