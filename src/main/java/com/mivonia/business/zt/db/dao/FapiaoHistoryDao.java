/*
 * Keeps an invoice history per user and site in TAB_FaPaio_HISTORY. Records are inserted one at a
 * time, listed for a User newest first, and deleted either all at once or by bill code. Each
 * method opens and closes its own database handle through the inherited dbHelper.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Fapiao;
import com.mivonia.business.zt.bean.User;

import java.util.ArrayList;
import java.util.List;

public class FapiaoHistoryDao extends SQLiteDaoBase {
	/**
	 * 获取数据库操作对象
	 * 
	 * @param context
	 */
	public FapiaoHistoryDao(Context context) {
		super(context);
	}
	

	/**
	 * 获取发票信息
	 * @param user 用户实体bean
	 * @return
	 */
	public List<Fapiao> getFapiaoList(User user) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<Fapiao> list = new ArrayList<Fapiao>();
		Cursor cursor = null;
		try {
			// Filters on both the user's code and site code, so the same user at another site sees
			// a different history; SQLite treats == the same as =.
			cursor = db.rawQuery("SELECT userCode,siteCode,billCode,accept_name,id_code,tel_phone,e_mail,inputTime FROM TAB_FaPaio_HISTORY where userCode == ? and siteCode == ? ORDER BY inputTime desc",new String[]{user.getUserCode(),user.getSiteCode()});
			Fapiao fap = null;

			while (cursor.moveToNext()) {
				fap = new Fapiao();
				fap.setUserCode(cursor.getString(0));
				fap.setSiteCode(cursor.getString(1));
				fap.setBillCode(cursor.getString(2));
				fap.setAccept_name(cursor.getString(3));
				fap.setId_code(cursor.getString(4));
				fap.setTel_phone(cursor.getString(5));
				fap.setE_mail(cursor.getString(6));
				fap.setInputTime(cursor.getString(7));
				list.add(fap);
			}

			return list;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally
		{
			db.close();
		}

	}
	

	/**
	 * 添加发票信息
	 * @param fap
	 */
	public void insertFapiao(final Fapiao fap) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// inputTime is not part of this insert, even though getFapiaoList orders by it.
		db.execSQL("insert into TAB_FaPaio_HISTORY (userCode,siteCode,billCode,accept_name,id_code,tel_phone,e_mail) values(?,?,?,?,?,?,?)",
				new Object[] { fap.getUserCode(),
							   fap.getSiteCode(),
							   fap.getBillCode(),
							   fap.getAccept_name(),
							   fap.getId_code(),
							   fap.getTel_phone(),
							   fap.getE_mail()
							  });
		db.close();
	}
	
	/**
	 * 删除所有发票历史信息
	 */
	public void delAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_FaPaio_HISTORY ");
		db.close();
	}

	/**
	 * 删除选中的发票历史信息
	 * @param billCodes 单据编号数组
	 */
	public void delSelectData(String... billCodes){
		// An empty list returns early, because deleteCharAt on an empty buffer would throw.
		if (billCodes == null || billCodes.length == 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (@SuppressWarnings("unused") String str : billCodes) {
			sb.append("?,");
		}
		// For two codes the buffer goes from "?,?," to "?,?", matching the number of bound
		// billCodes.
		sb.deleteCharAt(sb.length() - 1);
		SQLiteDatabase db =  dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_FaPaio_HISTORY where billCode in( " + sb + " ) ",
				billCodes);
		db.close();
	}

}
