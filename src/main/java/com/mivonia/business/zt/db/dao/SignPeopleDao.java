/*
 * Keeps signer records in TAB_SIGNATURE: signer, userCode, name, mobile, province, city, area,
 * address and type, keyed by an _id that the caller supplies on insert. Rows can be inserted
 * singly or as an all-or-nothing batch, rewritten by _id, deleted by _id or wholesale, checked for
 * existence, and read back as SignPeopleEntity lists selected by user and type, by page window or
 * by substring. Each method that touches the database opens its own handle and closes it before
 * returning.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;

import java.util.ArrayList;
import java.util.List;

public class SignPeopleDao extends SQLiteDaoBase {

	public SignPeopleDao(Context context) {
		super(context);
	}

	/**
	 * count(*) always returns exactly one row, so one moveToNext is enough; errors are wrapped in
	 * RuntimeException.
	 */
	public int getCount() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql = "SELECT  count(*) FROM TAB_SIGNATURE";
			cursor = db.rawQuery(sql, null);
			cursor.moveToNext();
			return cursor.getInt(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
			db.close();
		}
	}

	/**
	 * Inserts every entity in one transaction. Ten values are bound per row in the column order of
	 * the statement, so the getter order must stay in step with that column list whenever a column
	 * is added.
	 */
	public void addList(List<SignPeopleEntity> signers) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		String sql = "insert into TAB_SIGNATURE (_id,signer,userCode,name,mobile,prov,city,area,address,type) values(?,?,?,?,?,?,?,?,?,?)";
		try {
			for (int i = 0; i < signers.size(); i++) 
			{
				SignPeopleEntity s = signers.get(i);
				db.execSQL(sql, new Object[] { s.getId(), s.getSigner(),s.getUserCode(),s.getName(), s.getMobile(), s.getProv(), s.getCity(), s.getArea(), s.getAddress(), s.getType() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// setTransactionSuccessful was skipped, so the whole batch rolls back and the
			// exception is passed on to the caller.
			throw new RuntimeException(e);
		} finally {
			// 结束事务
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Single-row form of addList in autocommit mode, with the same column order and the _id taken
	 * from the entity.
	 */
	public void add(SignPeopleEntity signPeopleEntity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into TAB_SIGNATURE (_id,signer,userCode,name,mobile,prov,city,area,address,type) values(?,?,?,?,?,?,?,?,?,?)", new Object[] {
				 signPeopleEntity.getId(),signPeopleEntity.getSigner(), signPeopleEntity.getUserCode(),signPeopleEntity.getName(), signPeopleEntity.getMobile(), signPeopleEntity.getProv(),
				signPeopleEntity.getCity(), signPeopleEntity.getArea(), signPeopleEntity.getAddress(), signPeopleEntity.getType() });
		db.close();
	}

	/**
	 * Rewrites all nine non-key columns of the row whose _id equals s.getId(); the id is bound
	 * last to match the where clause. An id with no row changes nothing and raises no error.
	 */
	public void updateData(SignPeopleEntity s) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update TAB_SIGNATURE set signer=?,userCode=?,name=?,mobile=?,prov=?,city=?,area=?,address=?,type=? where _id=?", new Object[] {
				s.getSigner(),s.getUserCode(),s.getName(), s.getMobile(),
				s.getProv(), s.getCity(), s.getArea(), s.getAddress(), s.getType(), s.getId() });
		db.close();
	}

	/**
	 * A null or empty argument does nothing. Otherwise one placeholder is bound per id; for
	 * example, two ids give "in( ?,? )".
	 */
	public void del(String... Id) {
		if (Id != null && 0 != Id.length) {
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < Id.length; i++) {
				sb.append("?,");
			}

			sb.deleteCharAt(sb.length() - 1);

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.execSQL("delete from TAB_SIGNATURE where _id in( " + sb + " ) ", (Object[]) Id);
			db.close();
		}

	}

	public void delAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from TAB_SIGNATURE ");
		db.close();
	}

	/**
	 * Reports whether a row exists whose signer, userCode and type all match exactly; errors are
	 * wrapped in RuntimeException.
	 */
	public boolean find(String signPeople,String userCode,String type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM TAB_SIGNATURE  where signer = ? and userCode = ? and type = ?";
			cursor = db.rawQuery(sql, new String[] { signPeople,userCode,type });
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
			cursor.close();
		}
		return false;
	}

	/**
	 * Rows for one user and type, newest _id first. Cursor indexes follow the select list, so
	 * index 0 is _id and index 9 is type.
	 */
	public List<SignPeopleEntity> get(String userCode, String type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<SignPeopleEntity> lists = new ArrayList<SignPeopleEntity>();
		try {
			String sql = "SELECT _id,signer,userCode,name,mobile,prov,city,area,address,type FROM TAB_SIGNATURE where userCode=? and type=? order by _id desc";
			Cursor cursor = db.rawQuery(sql, new String[] { userCode, type });
			while (cursor.moveToNext()) {
				SignPeopleEntity s = new SignPeopleEntity();
				s.setId(cursor.getString(0));
				s.setSigner(cursor.getString(1));
				s.setName(cursor.getString(3));
				s.setMobile(cursor.getString(4));
				s.setProv(cursor.getString(5));
				s.setCity(cursor.getString(6));
				s.setArea(cursor.getString(7));
				s.setAddress(cursor.getString(8));
				s.setType(cursor.getString(9));
				lists.add(s);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return lists;
	}

	public List<SignPeopleEntity> getSignerPage(Page pageInfo) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<SignPeopleEntity> lists = new ArrayList<SignPeopleEntity>();
		try {
			String sql = "SELECT  _id,signer,userCode,name,mobile,prov,city,area,address,type FROM TAB_SIGNATURE ORDER BY _id desc limit ?,?";
			// LIMIT ?,? takes the offset first and then the row count; for example, start 20 with
			// numPerPage 10 returns the 21st to 30th rows by descending _id.
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pageInfo.getStart()), String.valueOf(pageInfo.getNumPerPage()) });
			while (cursor.moveToNext()) {
				SignPeopleEntity s = new SignPeopleEntity();
				s.setId(cursor.getString(0));
				s.setSigner(cursor.getString(1));
				s.setName(cursor.getString(3));
				s.setMobile(cursor.getString(4));
				s.setProv(cursor.getString(5));
				s.setCity(cursor.getString(6));
				s.setArea(cursor.getString(7));
				s.setAddress(cursor.getString(8));
				s.setType(cursor.getString(9));
				lists.add(s);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return lists;
	}

	/**
	 * Matches rows whose name or mobile contains content anywhere, in no set order. Any % or _
	 * inside content also acts as a wildcard.
	 */
	public List<SignPeopleEntity> getFilterSigner(String content) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<SignPeopleEntity> lists = new ArrayList<SignPeopleEntity>();
		try {
			String sql = "SELECT _id,signer,userCode,name,mobile,prov,city,area,address,type FROM TAB_SIGNATURE WHERE name LIKE ? OR mobile LIKE ?";
			Cursor cursor = db.rawQuery(sql, new String[] { "%" + content + "%", "%" + content + "%" });
			while (cursor.moveToNext()) {
				SignPeopleEntity s = new SignPeopleEntity();
				s.setId(cursor.getString(0));
				s.setSigner(cursor.getString(1));
				s.setName(cursor.getString(3));
				s.setMobile(cursor.getString(4));
				s.setProv(cursor.getString(5));
				s.setCity(cursor.getString(6));
				s.setArea(cursor.getString(7));
				s.setAddress(cursor.getString(8));
				s.setType(cursor.getString(9));
				lists.add(s);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return lists;
	}

}
