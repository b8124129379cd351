/*
 * Gives access to the bundled province/city/area SQLite database: the first openDatabase call
 * copies the raw resource into the app's data directory, and later calls open that copy. Any
 * failure during the copy or the open returns null.
 */
package com.mivonia.business.zt.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.mivonia.business.zt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 省市区数据库管理
 */
public class CityDBManager {
	private String DB_PATH;
	private String DB_NAME = "city.db";
	private Context context;

	public CityDBManager(Context context) {
		this.context = context;
		// The directory is built from the data directory and the package name; openDatabase
		// appends the file name.
		DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath()
				+ "/" + context.getPackageName();
	}

	// 打开数据库
	public SQLiteDatabase openDatabase() {
		return this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	// 打开数据库
	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			if (!(new File(dbfile).exists())) {// 判断数据库文件是否存在，若不存在则执行导入
				InputStream is = context.getResources().openRawResource(
						R.raw.city); // 欲导入的数据库
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
					null);
			return db;
		} catch (Exception e) {
		}
		return null;
	}
}
