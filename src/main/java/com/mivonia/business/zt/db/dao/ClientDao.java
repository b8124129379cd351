/*
 * Manages the TAB_CLIENT table, where clientType splits rows into the type held in the clientType
 * field and all other types. Bulk loading and deletion fill and clear the table, while the
 * lookups, counts, paging and keyword filter read it by name, by type or by substring.
 * getSendClients returns only rows of other types, while getFilterLicense, and delAll with "1",
 * act only on the field's type. Each method opens its own handle from the inherited helper and
 * closes it when done.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.bean.Page;

import java.util.ArrayList;
import java.util.List;

public class ClientDao extends SQLiteDaoBase {
	String clientType = "月结";//月结客户

	public ClientDao(Context context) {
		super(context);
	}

	/**批量添加客户
	 */
	public void add(List<Client> list) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction(); // 开始事务
		// A single transaction covers the whole list, so any failing insert rolls back all rows
		// already written in this call.
		try {
			int index = 0;
			while (index < list.size()) {
				db.execSQL(
						"insert into TAB_CLIENT (clientCode,clientName,clientType,clientFee) values(?,?,?,?)",
						new Object[] { list.get(index).getClientCode(),
								list.get(index).getClientName(),list.get(index).getClientType(),list.get(index).getClientFee() });
				index++;
			}
			db.setTransactionSuccessful(); // 设置事务成功标志
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
	}


	/**删除一个客户
	 */
	public void del(String... ds) {
		if (ds == null || ds.length == 0) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ds.length; i++) {
			buffer.append("?,");
		}
		// Removes the last comma of the "?," run, so n ids bind to n placeholders; the empty-input
		// guard keeps this off an empty buffer.
		buffer.deleteCharAt(buffer.length() - 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_CLIENT where _id in( " + buffer
				+ " ) ", (Object[]) ds);
		db.close();
	}
	
	/**
	 * 删除发件客户或者寄件客户
	 */
	public void delAll(String type){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// "1" clears only rows of the field's type and "0" clears the whole table. Any other value
		// deletes nothing but still closes the handle.
		if(type.equals("1")){
			db.execSQL("delete from TAB_CLIENT where clientType = ?",new String[]{clientType});
		}else if(type.equals("0")){
			db.execSQL("delete from TAB_CLIENT");
		}
		db.close();
	}
	
	/** 查找客户
	 * @param clientName
	 */
	public Client findByNumber(String clientName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Client tabClient = new Client();
		try {
			Cursor cursor = db.rawQuery(
					"SELECT _id,clientCode,clientName,clientType,clientFee FROM TAB_CLIENT where clientName=?",
					new String[] { clientName });
			// With no matching name, the empty Client created above is returned rather than null.
			// With several matches, only the first row fills it.
			if(cursor.moveToFirst()){
				tabClient.setClientId(cursor.getString(0));
				tabClient.setClientCode(cursor.getString(1));
				tabClient.setClientName(cursor.getString(2));
				tabClient.setClientType(cursor.getString(3));
				tabClient.setClientFee(cursor.getString(4));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}

		return tabClient;
	}
	
	
	/** 查找客户编号
	 * @param clientName
	 */
	public String findNumber(String clientName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Client tabClient = new Client();
		try {
			Cursor cursor = db.rawQuery(
					"SELECT _id,clientCode FROM TAB_CLIENT where clientName=?",
					new String[] { clientName });
			// Column 1 is clientCode because the query selects _id first. A missing name or any
			// query error yields an empty string.
			if(cursor.moveToFirst()){
				tabClient.setClientCode(cursor.getString(1));
			}else{
				return "";
			}
		} catch (Exception e) {
			return "";
		} finally{
			db.close();		
		}

		return tabClient.getClientCode();
	}

	/**
	 * 获取发件客户
	 */
	public List<Client> getSendClients() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Client> tblist = new ArrayList<Client>();
		try {
			// Uses <>, so this list holds every client whose type differs from the field's value.
			Cursor cursor = db.rawQuery(
					"SELECT _id,clientCode,clientName,clientType,clientFee FROM TAB_CLIENT where clientType <>?", new String[]{clientType});
			while (cursor.moveToNext()) {
				Client tabClient = new Client();
				tabClient.setClientId(cursor.getString(0));
				tabClient.setClientCode(cursor.getString(1));
				tabClient.setClientName(cursor.getString(2));
				tabClient.setClientType(cursor.getString(3));
				tabClient.setClientFee(cursor.getString(4));
				tblist.add(tabClient);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return tblist;
	}
	
	/**
	 * 判断客户表是否有客户数据
	 */
	public boolean ifClientData(String type) {
		boolean ifClientData = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT count(*) from TAB_CLIENT WHERE clientType = ?",
							new String[] { type });
			// count(*) always yields one row, so the loop body runs once and the result is true
			// exactly when some row has the given type.
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) > 0)
					ifClientData = true;
				else
					ifClientData = false;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return ifClientData;
	}

	/**
	 * 获取过滤发件客户
	 */
	public List<Client> getFilterLicense(String keyword) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Client> tblist = new ArrayList<Client>();
		try {
			// The keyword is wrapped in % on both sides, so "12" matches codes or names containing
			// "12" anywhere, and % or _ inside the keyword also act as wildcards. With SELECT *,
			// indexes 0 to 2 rely on the table's columns starting with _id, clientCode and
			// clientName.
			Cursor cursor = db.rawQuery(
					"SELECT * FROM TAB_CLIENT WHERE clientType = ?  and (clientCode LIKE ? OR clientName LIKE ?)", new String[]{clientType,"%"+keyword+"%", "%"+keyword+"%"});
			while (cursor.moveToNext()) {
				Client tabClient = new Client();
				tabClient.setClientId(cursor.getString(0));
				tabClient.setClientCode(cursor.getString(1));
				tabClient.setClientName(cursor.getString(2));
				tblist.add(tabClient);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return tblist;
	}
	
	//获取发件客户或者邮件加客户的数量
	public int getCount(String type){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("Select count(*) from TAB_CLIENT where clientType = ?", new String[]{type});
			// The count query gives one row, so this returns on the first pass; the trailing
			// return 0 is reached only if no row comes back.
			while(cursor.moveToNext()){
				return cursor.getInt(0);
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			cursor.close();
			db.close();
		}
		return 0;
	}
	
	//获取一页发件客户或者邮件加客户数据
	public List<Client> getClientPage(String type,Page page){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Client> list = new ArrayList<Client>();
		try{
			// Pages through one type by clientCode descending. Start 0 and numPerPage 15 give the
			// first 15 rows.
			Cursor cursor = db.rawQuery("SELECT  _id,clientCode,clientName FROM TAB_CLIENT where clientType = ? ORDER BY clientCode desc limit ?,?", new String[]{type,
					String.valueOf(page.getStart()),
					String.valueOf(page.getNumPerPage())});
			while(cursor.moveToNext()){
				Client client = new Client();
				client.setClientId(cursor.getString(0));
				client.setClientCode(cursor.getString(1));
				client.setClientName(cursor.getString(2));
				list.add(client);
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			db.close();
		}
		return list;
	}
}
