/*
 * Holds downloaded quote records in TAB_QUOTED_PRICE and picks the one that applies to a shipment.
 * addList inserts a batch in one transaction and delAll clears the table. ifOffData counts rows,
 * ifOnTime reports whether any quote's enddate is not earlier than a given time, and getQuotedAll
 * maps every row onto QuotedPrice beans. getQuotedFormula matches a Freight's fee category,
 * product type and region names at one of three granularities and returns a quote id. Most methods
 * print errors and return a default, while getQuotedAll rethrows.
 */
package com.mivonia.business.zt.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.bean.oms.QuotedPrice;

import java.util.ArrayList;
import java.util.List;

public class QuotedPriceDao extends SQLiteDaoBase {
	
	public QuotedPriceDao(Context context) {
		super(context);
	}
	
	// 插入
	public void addList(List<QuotedPrice> dataList) {
		// One transaction covers the batch: a failure on any row rolls back every row already
		// inserted, and the error is only printed.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
		for(int i = 0; i < dataList.size(); i++) {
			// Nineteen columns, in the same order as the argument array below and the select list
			// in getQuotedAll.
			String sql = "insert into TAB_QUOTED_PRICE (id,feecategories,sentregion,destinationregion,expresstype,goodscategories,logisticsapproach,pipename,surcharge,weightmode,carryparameter,truncparameter,weightunit,startdate,enddate,minfee,pcsprice,servertype,effectflag) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			QuotedPrice q = dataList.get(i);
			Object[] a = {q.getId(), q.getFeecategories(), q.getSentregion(), q.getDestinationregion(), q.getExpresstype(), q.getGoodscategories(), q.getLogisticsapproach(), q.getPipename(), q.getSurcharge(), q.getWeightmode(), q.getCarryparameter(), q.getTruncparameter(), q.getWeightunit(), q.getStartdate(), q.getEnddate(), q.getMinfee(), q.getPcsprice(), q.getServertype(), q.getEffectflag() };
			sqLiteDatabase.execSQL(sql, a);
		}
		sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		
	}
	
	public void delAll() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String sql = "delete from TAB_QUOTED_PRICE ";
		sqLiteDatabase.execSQL(sql);
		sqLiteDatabase.close();
	}
	
	/**
	 * Returns the row count itself, 0 when the table is empty or the query fails.
	 */
	public int ifOffData() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		int count = 0;
		String sql = "SELECT count(*) FROM TAB_QUOTED_PRICE";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			if(cursor != null) {
				cursor.moveToNext();
				count = cursor.getInt(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return count;
	}
	
	/**
	 * nowTime is compared directly with enddate in SQL, so it must use the same format as the
	 * stored enddate values for >= to mean later or equal.
	 */
	public boolean ifOnTime(String nowTime){
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		boolean ifTime = false;
    	String sql = "SELECT count(*) FROM TAB_QUOTED_PRICE where enddate >= ?" ;
    	try {
			 Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{nowTime});
			 ifTime = cursor.moveToNext() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return ifTime;
	}
	
	public List<QuotedPrice> getQuotedAll() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		List<QuotedPrice> quotedPrices = new ArrayList<QuotedPrice>();
		// Column positions here fix the cursor indexes 0 to 18 used in the loop, in the same order
		// as the insert.
		String sql = "SELECT id,feecategories,sentregion,destinationregion,expresstype,goodscategories,logisticsapproach,pipename,surcharge,weightmode,carryparameter,truncparameter,weightunit,startdate,enddate,minfee,pcsprice,servertype,effectflag FROM TAB_QUOTED_PRICE ";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				QuotedPrice q = new QuotedPrice();
				q.setId(cursor.getString(0));
				q.setFeecategories(cursor.getString(1));
				q.setSentregion(cursor.getString(2));
				q.setDestinationregion(cursor.getString(3));
				q.setExpresstype(cursor.getString(4));
				q.setGoodscategories(cursor.getString(5));
				q.setLogisticsapproach(cursor.getString(6));
				q.setPipename(cursor.getString(7));
				q.setSurcharge(cursor.getString(8));
				q.setWeightmode(cursor.getString(9));
				q.setCarryparameter(cursor.getString(10));
				q.setTruncparameter(cursor.getString(11));
				q.setWeightunit(cursor.getString(12));
				q.setStartdate(cursor.getString(13));
				q.setEnddate(cursor.getString(14));
				q.setMinfee(cursor.getString(15));
				q.setPcsprice(cursor.getString(16));
				q.setServertype(cursor.getString(17));
				q.setEffectflag(cursor.getString(18));
				quotedPrices.add(q);
			}
		} catch (Exception e) {
			// Unlike the other readers here, a failure is rethrown unchecked and no partial list
			// is returned.
			throw new RuntimeException(e);
		}finally {
			sqLiteDatabase.close();
		}
		return quotedPrices;
	}
	
	/**
	 * 根据条件查找报价
	 * 
	 * 案列:
	 * select * from TAB_QUOTED_PRICE where sentregion like '%上海市%'
	 * 										and
	 *										destinationregion like '%吴江区%'
	 * 
	 * 返回值 TAB_QUOTED_PRICE#id:
	 * 		(1)未找到 返回null
	 * 		(2)一条或多条记录 取第一条
	 * 
	 * @param f 根据条件查询所需所有参数的对象
	 * @param level 方案选择:1 寄件市/收件市,2 寄件省/收件省,其他 寄件市/收件省
	 */
	public String getQuotedFormula(Freight f,int level) {
		// All three branches use the same SQL and differ only in the region arguments; only rows
		// with effectflag "1" qualify. For example, level 0 falls to the else branch, so a sender
		// city A and a receiver province B are matched as sentregion like '%A%' and
		// destinationregion like '%B%'. A null city or province getter becomes the pattern
		// "%null%".
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		
		String id = null;
		Cursor cursor;
		try {
			if(level == 1) {
				String sql = "SELECT id FROM TAB_QUOTED_PRICE where feecategories =? and expresstype =? and effectflag =? and sentregion like ? and destinationregion like ?";
				cursor = sqLiteDatabase.rawQuery(sql, new String[]{f.getFeecategories(),f.getProductType(),"1","%"+f.getFromCity()+"%","%"+f.getToCity()+"%"});
			}else if(level == 2) {
				String sql = "SELECT id FROM TAB_QUOTED_PRICE where feecategories =? and expresstype =? and effectflag =? and sentregion like ? and destinationregion like ?";
				cursor = sqLiteDatabase.rawQuery(sql, new String[]{f.getFeecategories(),f.getProductType(),"1","%"+f.getFromProv()+"%","%"+f.getToProv()+"%"});
			}else {
				String sql = "SELECT id FROM TAB_QUOTED_PRICE where feecategories =? and expresstype =? and effectflag =? and sentregion like ? and destinationregion like ?";
				cursor = sqLiteDatabase.rawQuery(sql, new String[]{f.getFeecategories(),f.getProductType(),"1","%"+f.getFromCity()+"%","%"+f.getToProv()+"%"});
			}
			
		// With no matching row the method returns null; with several, the first row the query
		// returns wins, and the query sets no ORDER BY.
		if(!cursor.moveToFirst()) {
			return null;
		}
		id = cursor.getString(0);
		} catch (Exception e) {
			// After a query error id stays null, so callers see the same result as no match.
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return id;
    }

}
