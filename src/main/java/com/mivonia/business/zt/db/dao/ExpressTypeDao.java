/*
 * Stores express types in TAB_EXPRESS_TYPE and reads them back as ExpressType beans, using the
 * inherited dbHelper for every call. Each method obtains its own database handle and closes it
 * before returning, so no connection state is kept between calls. Writes are either single inserts
 * or batch inserts, and deletes remove rows by _id or clear the whole table. Reads look up a code
 * by name, a name by code, the full list sorted by name, or the types of one product.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.db.entity.ExpressType;

import java.util.ArrayList;
import java.util.List;

public class ExpressTypeDao extends SQLiteDaoBase{

	public ExpressTypeDao(Context context) {
		super(context);
	}

	/**
	 * 保存快件类型到数据表中
	 * @param expressType 快件类型实体bean
	 */
    public void add(ExpressType expressType) {
    	// Only code, name and product type are written; _id is not supplied here, and the enabled
    	// flag is not stored.
    	SQLiteDatabase db =  dbHelper.getWritableDatabase();
    	db.execSQL("insert into TAB_EXPRESS_TYPE (expressTypeCode,expressTypeName,productType) values(?,?,?)", 
    			new Object[] { expressType.getExpressTypeCode(),
    						   expressType.getExpressTypeName(),
    						   expressType.getProductType()
    						});
    	db.close();
	}
    
    /**
     * 保存快件类型列表到数据表中（跳过停用的类型）
     * @param expressTypes 快件类型实体bean列表
     * @throws Exception 
     */
    public void add(List<ExpressType> expressTypes) throws Exception {
    	SQLiteDatabase db =  dbHelper.getWritableDatabase();
    	// All inserts share one transaction. endTransaction in the finally commits only if
    	// setTransactionSuccessful was reached, so a failing insert rolls back every row already
    	// added in this batch.
    	db.beginTransaction();  //开始事务
		try {
			for (int i = 0; i < expressTypes.size(); i++) {
				ExpressType expressType = expressTypes.get(i);
				// Entries whose enabled flag is exactly "0" are skipped, and any other value,
				// including null, is inserted; e.g. flags "1", "0", null store the first and third
				// entries.
				if(!"0".equals(expressType.getIsEnabled())){
					db.execSQL("insert into TAB_EXPRESS_TYPE (expressTypeCode,expressTypeName,productType) values(?,?,?)", 
							new Object[] { expressType.getExpressTypeCode(),
										   expressType.getExpressTypeName(),
										   expressType.getProductType()
										});
				}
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
     * 按id删除列表数据
     * @param ids
     */
    public void del(String... ids) {
    	// Without this guard an empty array would leave the buffer empty, and deleteCharAt(-1)
    	// would throw.
    	if (ids == null || ids.length == 0) {
			return;
		}
		// Builds one placeholder per id, e.g. three ids give "?,?,?," and, after the trailing
		// comma is removed, "?,?,?", so each id is bound rather than concatenated.
		StringBuffer sb = new StringBuffer();
		for (@SuppressWarnings("unused") String str : ids) {
			sb.append("?,");
		}
		sb.deleteCharAt(sb.length() - 1);//去掉最后一个逗号
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_EXPRESS_TYPE where _id in( " + sb + " ) ", ids);
		db.close();
	}
    
    /**
     * 清除数据表中的数据
     */
    public void delAll(){
    	SQLiteDatabase db =  dbHelper.getWritableDatabase();
    	db.execSQL("delete from TAB_EXPRESS_TYPE ");
    	db.close();
    }
    
    
    /**
     * 按类型名称查询快件类型编码
     * @param expressTypeName 快件类型名称
     * @return 快件类型编码
     */
    public String findNumber(String expressTypeName) {
    	SQLiteDatabase db =  dbHelper.getReadableDatabase();
    	android.database.Cursor cursor = null;
    	String code = "";
    	try {
    		// If several types share the name, only the first matching row is used; with no match
    		// the initial empty string is returned.
    		cursor = db.rawQuery("SELECT expressTypeCode FROM TAB_EXPRESS_TYPE where expressTypeName=?", new String[] {expressTypeName});
    		if (cursor.moveToFirst()) {
    			code = cursor.getString(0);
    			return code;
    		}
    		return code;
    	} catch (Exception e) {
    		return code;
    	}finally{
    		cursor.close();
    		db.close();
    	}
    }
    
    /**
     * 按code查询快件类型名称
     * @param code
     * @return name 快件类型名称
     */
    public String findName(String code){
    	SQLiteDatabase db =  dbHelper.getReadableDatabase();
    	android.database.Cursor cursor = null;
    	String name = "";
    	try {
    		// Reverse lookup of findNumber: the first row with this code wins, and an unknown code
    		// yields an empty string.
    		cursor = db.rawQuery("SELECT expressTypeName FROM TAB_EXPRESS_TYPE where expressTypeCode=?", new String[] {code});
    		if (cursor.moveToFirst()) {
    			name = cursor.getString(0);
    			return name;
    		}
    		return name;
    	} catch (Exception e) {
    		return name;
    	}finally{
    		cursor.close();
    		db.close();
    	}
    }
    
	/**
	 * 获取所有快件类型，按名称排序
	 * @return list 快件类型实体集合
	 */
    public List<ExpressType> getExpressType() {
    	SQLiteDatabase db =  dbHelper.getReadableDatabase();
    	// 存放查询结果
    	List<ExpressType> list = new ArrayList<ExpressType>();
    	Cursor cursor = null;
    	try {
    		// Columns are read by position, so the select list order must match the getString
    		// indexes below.
    		cursor = db.rawQuery("SELECT  _id,expressTypeCode,expressTypeName,productType FROM TAB_EXPRESS_TYPE ORDER BY expressTypeName", null);
    		ExpressType expressEntity = null;

    		while (cursor.moveToNext()) {
    			expressEntity = new ExpressType();
    			expressEntity.setId(cursor.getString(0));
    			expressEntity.setExpressTypeCode(cursor.getString(1));
    			expressEntity.setExpressTypeName(cursor.getString(2));
    			expressEntity.setProductType(cursor.getString(3));
    			list.add(expressEntity);
    		}

    		return list;
    	} catch (Exception e) {
    		// Query failures surface as unchecked exceptions, unlike getExpressListByProduct,
    		// which swallows them.
    		throw new RuntimeException(e);
    	}finally{
    		db.close();
    	}

	}
    
    /**
     * 按产品类型查询快件类型
     * @param productType
     * @return
     */
    public List<ExpressType> getExpressListByProduct(String productType){
    	SQLiteDatabase db =  dbHelper.getReadableDatabase();
    	List<ExpressType> list = new ArrayList<ExpressType>();
    	android.database.Cursor cursor = null;
    	try {
    		cursor = db.rawQuery("SELECT _id,expressTypeCode,expressTypeName,productType FROM TAB_EXPRESS_TYPE WHERE productType =?", new String[] {productType});
    		ExpressType additionalService = null;
    		while (cursor.moveToNext()) {
    			additionalService = new ExpressType();
    			additionalService.setId(cursor.getString(0));
    			additionalService.setExpressTypeCode(cursor.getString(1));
    			additionalService.setExpressTypeName(cursor.getString(2));
    			additionalService.setProductType(cursor.getString(3));
    			list.add(additionalService);
    		}
    	} catch (Exception e) {
			// Errors are only printed, so a failure returns whatever rows were collected so far,
			// possibly an empty list.
			e.printStackTrace();
		}finally{
			db.close();
		}
    	return list;
    }
}
