/*
 * Builds and migrates the app's local SQLite schema through Android's SQLiteOpenHelper. The
 * framework calls onCreate when the database has no stored version, and onUpgrade when the stored
 * version is below DB_VERSION. onCreate issues most CREATE TABLE statements inline, then hands the
 * scan record, client, abnormal sign, payment, TAB_FaPaio_HISTORY, quoted price and XinBao tables
 * to private init helpers. onUpgrade reuses some of those helpers and otherwise appends columns
 * with ALTER TABLE, each group guarded by the stored version. A fresh install and an upgraded one
 * should end with the same tables and columns, so a schema change belongs both in the CREATE text
 * and in a guarded upgrade step.
 */
package com.mivonia.business.zt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper uses this as the target schema version. Raising it makes the framework call
	 * onUpgrade with the device's stored version as oldVersion, so every schema change needs a
	 * matching oldVersion guard there.
	 */
	public static final int DB_VERSION = 22;
	/**
	 * A plain file name, so SQLiteOpenHelper resolves it inside the app's private database
	 * directory, unlike the external-storage path that SDSQLiteOpenHelper builds.
	 */
	public static final String DB_NAME = "courierBusiness.db";
	private Context context;

	public DBOpenHelper(Context context) {
		// A null factory selects the default cursor implementation. The framework opens the file
		// lazily, so no table exists until the first getWritableDatabase or getReadableDatabase
		// call reaches onCreate.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Runs once for a file with no stored version, inside the framework's transaction. IF NOT
	 * EXISTS on every statement makes a repeat run against existing tables harmless. Types such as
	 * VARCHAR2(30) get TEXT affinity in SQLite and their lengths are not enforced, so fees,
	 * weights and codes are stored and compared as text.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 登陆用户表
		String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS TAB_USER("
				+ "_id integer primary key autoincrement,"
				+ "siteCode  VARCHAR2(30), "
				+ "siteName  VARCHAR2(100), "
				+ "userCode  VARCHAR2(30), "
				+ "userName  VARCHAR2(100), "
				+ "password  VARCHAR2(30), "
				+ "loginAccount  VARCHAR2(30), "
				+ "phoneKey VARCHAR2(30), " + "systemId VARCHAR2(30), "
				+ "loginTime DATETIME default(datetime('now', 'localtime'))"
				+ ");";
		// When an insert omits loginTime, SQLite fills it with the device's local wall-clock time
		// as text such as YYYY-MM-DD HH:MM:SS, not with UTC.
		db.execSQL(CREATE_USER_TABLE);
		// 扫描流程表
		String CREATE_SCANOPERATION_TABLE = "CREATE TABLE IF NOT EXISTS TAB_SCANOPERATION("
				+ "_id integer primary key autoincrement,"
				+ "siteCode  VARCHAR2(30), "
				+ "userCode  VARCHAR2(30), "
				+ "scanId    VARCHAR2(30), "
				+ "scanName  VARCHAR2(30)"
				+ ");";
		db.execSQL(CREATE_SCANOPERATION_TABLE);
		// 车站表
		String CREATE_STATION_TABLE = "CREATE TABLE IF NOT EXISTS TAB_STATION("
				+ "_id integer primary key autoincrement,"
				+ "stationCode VARCHAR2(30), "
				+ "stationType VARCHAR2(30), "
				+ "stationName VARCHAR2(30)" + ");";
		db.execSQL(CREATE_STATION_TABLE);

		String CREATE_LICENSE_TABLE = "CREATE TABLE IF NOT EXISTS TAB_LICENSE("
				+ "_id integer primary key autoincrement,"
				+ "licenseCode VARCHAR2(30), "
				+ "driver VARCHAR2(30), "
				+ "trainNumber VARCHAR2(30)" + ");";
		db.execSQL(CREATE_LICENSE_TABLE);
		// 业务员表
		String CREATE_CLERK_TABLE = "CREATE TABLE IF NOT EXISTS TAB_CLERK("
				+ "_id integer primary key autoincrement,"
				+ "clerkCode VARCHAR2(30), "
				+ "clerkName VARCHAR2(30)" + ");";
		db.execSQL(CREATE_CLERK_TABLE);
		// 延误原因表
		String CREATE_REASON_TABLE = "CREATE TABLE IF NOT EXISTS TAB_REASON("
				+ "_id integer primary key autoincrement,"
				+ "reasonCode VARCHAR2(30), "
				+ "reasonName VARCHAR2(30)" + ");";
		db.execSQL(CREATE_REASON_TABLE);
		// 问题件类型表
		String CREATE_QUESTION_TYPE_TABLE = "CREATE TABLE IF NOT EXISTS TAB_PROBLEM_PIECES_TYPE("
				+ "_id integer primary key autoincrement,"
				+ "Number integer, "
				+ "typeName VARCHAR2(100)" + ");";
		// Number is declared integer here, so it gets INTEGER affinity and sorts numerically. The
		// Number column of TAB_ITEM_CATEGORY is VARCHAR2 and sorts as text, with "10" before "9".
		db.execSQL(CREATE_QUESTION_TYPE_TABLE);

		String CREATE_SIGNER_TABLE = "CREATE TABLE IF NOT EXISTS TAB_SIGNATURE("
				+ "_id integer primary key autoincrement, "
				+ "signer VARCHAR2(30),"
				+ "userCode VARCHAR2(30),"
				+ "name VARCHAR2(30),"
				+ "mobile VARCHAR2(30),"
				+ "prov VARCHAR2(30),"
				+ "city VARCHAR2(30),"
				+ "area VARCHAR2(50)," + "address VARCHAR2(30)," + "type VARCHAR2(30)" + ");";
		db.execSQL(CREATE_SIGNER_TABLE);
		// 托寄物品类别表
		String CREATE_ITEM_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS TAB_ITEM_CATEGORY("
				+ "_id integer primary key autoincrement,"
				+ "Number VARCHAR2(30),"
				+ "type VARCHAR2(10),"
				+ "remark VARCHAR2(100),"
				+ "CategoryName VARCHAR2(100)"
				+ ");";
		db.execSQL(CREATE_ITEM_CATEGORY_TABLE);
		// 快件种类表
		String CREATE_EXPRESS_TYPE_TABLE = "CREATE TABLE IF NOT EXISTS TAB_EXPRESS_TYPE("
				+ "_id integer primary key autoincrement,"
				+ "expressTypeCode VARCHAR2(30),"
				+ "expressTypeName VARCHAR2(100)," + "productType VARCHAR2(30)" + ");";
		db.execSQL(CREATE_EXPRESS_TYPE_TABLE);

		// The table is spelled TAB_DETINATION; queries and the oldVersion <= 17 ALTER must use
		// exactly that spelling.
		String CREATE_DESTINATION_TABLE = "CREATE TABLE IF NOT EXISTS TAB_DETINATION("
				+ "_id integer primary key autoincrement,"
				+ "destinationCode VARCHAR2(30), "
				+ "destinationName VARCHAR2(100), " + "monthCardNo VARCHAR2(30)" + ");";
		db.execSQL(CREATE_DESTINATION_TABLE);
		// 订单种类
		String CREATE_ORDERCLASS_TABLE = "CREATE TABLE IF NOT EXISTS TAB_ORDER_CLASS("
				+ "_id integer primary key autoincrement,"
				+ "orderOfClassCode VARCHAR2(30),"
				+ "orderOfClassName VARCHAR2(100)" + ");";
		db.execSQL(CREATE_ORDERCLASS_TABLE);
		// 快件操作表
		String TAB_CHECK_RECORD = "CREATE TABLE IF NOT EXISTS "
				+ " TAB_CHECK_RECORD"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "billcode VARCHAR2(20)"
				+ "  NOT NULL," + "userCode VARCHAR2(30), " + "details VARCHAR2(500),"
				+ "remark VARCHAR2(100),"
				+ "updateTime DATETIME"
				+ "  default(datetime('now', 'localtime')));";
		// billcode is the only NOT NULL column in this schema, so an insert into TAB_CHECK_RECORD
		// without a billcode fails with a constraint error.
		db.execSQL(TAB_CHECK_RECORD);
		// 待入库清单表及退回件（下一站的入库件）
		String TAB_PENDING_ORDER = "CREATE TABLE IF NOT EXISTS "
				+ " TAB_PENDING_ORDER"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "billcode VARCHAR2(30)," + "userCode VARCHAR2(30), "
				+ "ordercode VARCHAR2(30)," + "type VARCHAR2(2),"
				+ "remark VARCHAR2(100),"
				+ "insertTime DATETIME"
				+ "  default(datetime('now', 'localtime')));";
		db.execSQL(TAB_PENDING_ORDER);

		//暂存订单数据
		String TAB_PRINT_ORDER = "CREATE TABLE IF NOT EXISTS "
				+ " TAB_PRINT_ORDER"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "billcode VARCHAR2(30)," + "userCode VARCHAR2(30), "
				+ "ordercode VARCHAR2(30)," + "senderName VARCHAR2(30),"
				+ "senderPhone VARCHAR2(30),"+ "senderAddr VARCHAR2(100),"+ "receiverName VARCHAR2(30),"
				+ "receiverPhone VARCHAR2(30)," + "receiverAddr VARCHAR2(100),"
				+ "goodsName VARCHAR2(30)," + "freight VARCHAR2(30),"
				+ "paytype VARCHAR2(30)," + "receivables VARCHAR2(30),"
				+ "weight VARCHAR2(30)," + "insertTime DATETIME"
				+ "  default(datetime('now', 'localtime')));";
		db.execSQL(TAB_PRINT_ORDER);

		//火车站路由表
		String CREATE_TRAINSTATION_TABLE = "CREATE TABLE IF NOT EXISTS TAB_TRAIN_STATION("
				+ "_id integer primary key autoincrement,"
				+ "stationCode VARCHAR2(30), "
				+ "stationName VARCHAR2(30), " + "stationType VARCHAR2(10), "
				+ "transport VARCHAR2(30), " + "ownNet VARCHAR2(30), "
				+ "remark VARCHAR2(50)" + ");";
		db.execSQL(CREATE_TRAINSTATION_TABLE);
		//车辆信息表
		String CREATE_VEHILE_TABLE = "CREATE TABLE IF NOT EXISTS TAB_VEHILE("
				+ "_id integer primary key autoincrement,"
				+ "vehileNo VARCHAR2(30), "
				+ "vehileName VARCHAR2(30), " + "driver VARCHAR2(30), "
				+ "remark VARCHAR2(30),"
				+ "transPort VARCHAR2(30),"
				+ "ownSite VARCHAR2(30)" + ");";
		db.execSQL(CREATE_VEHILE_TABLE);
		//范围区域信息表
		String CREATE_RANGE_TABLE = "CREATE TABLE IF NOT EXISTS TAB_RANGE("
				+ "_id Integer primary key autoincrement,"
				+ "no VARCHAR2(30),"
				+ "prov VARCHAR2(30),"
				+ "city VARCHAR2(30),"
				+ "area VARCHAR2(30)"
				+ ")";
		// TAB_RANGE is also created at the top of every upgrade, so both fresh and upgraded
		// databases have it whatever their starting version.
		db.execSQL(CREATE_RANGE_TABLE);
		// 创建新的数据库表
		initTableNew(db);
		initPayTable(db);
		initFapiaoTable(db);
		initOrderFee(db);
		initXinBaoTable(db);
	}

	/**
	 * The guards are cumulative and run in source order; each block fires when the stored version
	 * is at or below its threshold. Traced from version 12: the 5 to 11 blocks are skipped, then
	 * the 12, 13, 14, 15, 16, 21 and 17 blocks run in that order. From 18, only TAB_RANGE and the
	 * 21 block run. Nothing happens unless newVersion is higher than oldVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 传入当前数据库版本升级
		if (newVersion > oldVersion) {

			// 老版本更新新表
			String CREATE_RANGE_TABLE = "CREATE TABLE IF NOT EXISTS TAB_RANGE("
					+ "_id Integer primary key autoincrement,"
					+ "no VARCHAR2(30),"
					+ "prov VARCHAR2(30),"
					+ "city VARCHAR2(30),"
					+ "area VARCHAR2(30)"
					+ ")";
			// Runs before any version guard, so an upgrade from any stored version creates
			// TAB_RANGE if it is absent.
			db.execSQL(CREATE_RANGE_TABLE);

			if (oldVersion <= 5) {
				// ALTER TABLE ... ADD throws if the column already exists or the table is missing.
				// The catch only prints the trace, so the upgrade goes on, but the remaining
				// statements in that same try block are not executed.
				try {

					// 老版本更新新列
					String ALTER_USER_TABLE = "ALTER TABLE TAB_CLIENT ADD clientType VARCHAR2(30)";
					// SQLite's ADD COLUMN appends the column at the end of the table, so upgraded
					// databases hold these columns at different positions than a fresh install.
					// Cursors should read columns by name, not by index.
					db.execSQL(ALTER_USER_TABLE);

					String ALTER_USER_TABLE1 = "ALTER TABLE TAB_CLIENT ADD clientFee VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE1);

					String ALTER_USER_TABLE2 = "ALTER TABLE TAB_SCAN_RECORD ADD orderNum VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE2);

					String ALTER_USER_TABLE3 = "ALTER TABLE TAB_SCAN_RECORD ADD feePackage VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE3);

					String ALTER_USER_TABLE4 = "ALTER TABLE TAB_SCAN_RECORD ADD valuationMoney VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE4);

					String ALTER_USER_TABLE5 = "ALTER TABLE TAB_SCAN_RECORD ADD valuationFee VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE5);

					String ALTER_USER_TABLE6 = "ALTER TABLE TAB_SCAN_RECORD ADD otherFee VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE6);

					String ALTER_USER_TABLE7 = "ALTER TABLE TAB_SCAN_RECORD ADD totalFee VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 6) {
				try {

					// Uses the same column list as the TAB_ABNORMAL_SIGN statement in
					// initTableNew. IF NOT EXISTS lets it run against a database that already has
					// the table.
					String CREATE_CLERK_TABLE = "CREATE TABLE IF NOT EXISTS TAB_ABNORMAL_SIGN("
							+ "_id integer primary key autoincrement,"
							+ "id VARCHAR2(30), "
							+ "reason VARCHAR2(30), " + "returns VARCHAR2(30)" + ");";
					db.execSQL(CREATE_CLERK_TABLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			if (oldVersion <= 7) {
				try {
					String ALTER_USER_TABLE8 = "ALTER TABLE TAB_SCAN_RECORD ADD longitude VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE8);

					String ALTER_USER_TABLE9 = "ALTER TABLE TAB_SCAN_RECORD ADD latitude VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE9);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 8) {
				try {
					// Only creates TAB_PAY_HISTORY when it is missing; an existing table is left
					// untouched.
					initPayTable(db);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 9) {
				try {
					// onCreate already gives TAB_TRAIN_STATION a transport column. This ALTER only
					// succeeds on a table that lacks it; otherwise it throws and the catch prints
					// the trace.
					String ALTER_USER_TABLE10 = "ALTER TABLE TAB_TRAIN_STATION ADD transport VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 10) {
				try {
					initFapiaoTable(db);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 11) {
				try {
					// Eleven columns share one try block. If any of them fails, for example
					// because it already exists, the columns after it are not added.
					String ALTER_USER_TABLE11 = "ALTER TABLE TAB_SCAN_RECORD ADD goodsName VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE11);

					String ALTER_USER_TABLE12 = "ALTER TABLE TAB_SCAN_RECORD ADD senderName VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE12);

					String ALTER_USER_TABLE13 = "ALTER TABLE TAB_SCAN_RECORD ADD senderPro VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE13);

					String ALTER_USER_TABLE14 = "ALTER TABLE TAB_SCAN_RECORD ADD senderCity VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE14);

					String ALTER_USER_TABLE15 = "ALTER TABLE TAB_SCAN_RECORD ADD senderArea VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE15);

					String ALTER_USER_TABLE16 = "ALTER TABLE TAB_SCAN_RECORD ADD senderAddr VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE16);

					String ALTER_USER_TABLE17 = "ALTER TABLE TAB_SCAN_RECORD ADD recvName VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE17);

					String ALTER_USER_TABLE18 = "ALTER TABLE TAB_SCAN_RECORD ADD recvPro VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE18);

					String ALTER_USER_TABLE19 = "ALTER TABLE TAB_SCAN_RECORD ADD recvCity VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE19);

					String ALTER_USER_TABLE20 = "ALTER TABLE TAB_SCAN_RECORD ADD recvArea VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE20);

					String ALTER_USER_TABLE21 = "ALTER TABLE TAB_SCAN_RECORD ADD recvAddr VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE21);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sits outside the try, so an exception from initOrderFee is not caught here and
				// propagates out of onUpgrade to the framework.
				initOrderFee(db);
			}

			if (oldVersion <= 12) {
				try {
					// The TAB_ITEM_CATEGORY statement in onCreate already includes type and
					// remark, so these two ALTERs only succeed on a table that lacks them. A
					// failure there also skips the two TAB_SCAN_RECORD columns that follow in the
					// same try.
					String ALTER_USER_TABLE22 = "ALTER TABLE TAB_ITEM_CATEGORY ADD type VARCHAR2(10)";
					db.execSQL(ALTER_USER_TABLE22);

					String ALTER_USER_TABLE23 = "ALTER TABLE TAB_ITEM_CATEGORY ADD remark VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE23);

					String ALTER_USER_TABLE24 = "ALTER TABLE TAB_SCAN_RECORD ADD in_goods VARCHAR2(200)";
					db.execSQL(ALTER_USER_TABLE24);

					String ALTER_USER_TABLE25 = "ALTER TABLE TAB_SCAN_RECORD ADD senderID VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE25);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 13) {
				try {
					String ALTER_USER_TABLE26 = "ALTER TABLE TAB_SIGNATURE ADD name VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE26);

					String ALTER_USER_TABLE27 = "ALTER TABLE TAB_SIGNATURE ADD mobile VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE27);

					String ALTER_USER_TABLE28 = "ALTER TABLE TAB_SIGNATURE ADD prov VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE28);

					String ALTER_USER_TABLE29 = "ALTER TABLE TAB_SIGNATURE ADD city VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE29);

					String ALTER_USER_TABLE30 = "ALTER TABLE TAB_SIGNATURE ADD area VARCHAR2(50)";
					db.execSQL(ALTER_USER_TABLE30);

					String ALTER_USER_TABLE31 = "ALTER TABLE TAB_SIGNATURE ADD address VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE31);

					String ALTER_USER_TABLE32 = "ALTER TABLE TAB_SIGNATURE ADD type VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE32);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 14) {
				try {
					// Creates TAB_XinBao only when it is absent.
					initXinBaoTable(db);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 15) {
				try {
					// Appends productType to TAB_EXPRESS_TYPE; fresh databases get the column from
					// onCreate.
					String ALTER_USER_TABLE33 = "ALTER TABLE TAB_EXPRESS_TYPE ADD productType VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE33);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (oldVersion <= 16) {
				try {
					// Same one-try pattern: if kaipiao fails, none of the six columns after it are
					// added.
					String ALTER_USER_TABLE34 = "ALTER TABLE TAB_SCAN_RECORD ADD kaipiao VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE34);

					String ALTER_USER_TABLE35 = "ALTER TABLE TAB_SCAN_RECORD ADD fapiao VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE35);

					String ALTER_USER_TABLE36 = "ALTER TABLE TAB_SCAN_RECORD ADD nasui_type VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE36);

					String ALTER_USER_TABLE37 = "ALTER TABLE TAB_SCAN_RECORD ADD nasui_name VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE37);

					String ALTER_USER_TABLE38 = "ALTER TABLE TAB_SCAN_RECORD ADD nasui_no VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE38);

					String ALTER_USER_TABLE39 = "ALTER TABLE TAB_SCAN_RECORD ADD nasui_email VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE39);

					String ALTER_USER_TABLE40 = "ALTER TABLE TAB_SCAN_RECORD ADD nasui_phone VARCHAR2(30)";
					db.execSQL(ALTER_USER_TABLE40);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Placed before the 17 guard, so a database at 17 or lower gets the pzCode and carrier
			// columns before monthCardNo. The two blocks alter different tables, so the order does
			// not change the result. Stored versions 18 to 21 reach this block but not the 17 one.
			if (oldVersion <= 21) {
				try {
					String ALTER_USER_TABLE41 = "ALTER TABLE TAB_SCAN_RECORD ADD pzCode VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE41);

					String ALTER_USER_TABLE42 = "ALTER TABLE TAB_SCAN_RECORD ADD carrierNum VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE42);

					String ALTER_USER_TABLE43 = "ALTER TABLE TAB_SCAN_RECORD ADD carrierName VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE43);

					String ALTER_USER_TABLE44 = "ALTER TABLE TAB_SCAN_RECORD ADD carrierCode VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE44);

					String ALTER_USER_TABLE45 = "ALTER TABLE TAB_SCAN_RECORD ADD pzRemark VARCHAR2(100)";
					db.execSQL(ALTER_USER_TABLE45);

				}catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (oldVersion <= 17) {
				try {

					String ALTER_USER_TABLE46 = "ALTER TABLE TAB_DETINATION ADD monthCardNo VARCHAR2(30)";
					// Must use the TAB_DETINATION spelling that onCreate uses, or the ALTER hits a
					// missing table and is only logged.
					db.execSQL(ALTER_USER_TABLE46);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 兼容新版，在原有数据库基础上，创建新的数据库
	private void initTableNew(SQLiteDatabase db) {
		// TAB_SCAN_RECORD is created only here, and this is reached only from onCreate. Its list
		// already holds every column that the upgrade ALTERs add to it, so a new scan column needs
		// an entry here plus a new guarded ALTER. Inserts that omit uploadFlags store 0, and
		// inserts that omit entryTime store the local time.
		String CREATE_SCAN_OPERATION_TABLE = "CREATE TABLE IF NOT EXISTS TAB_SCAN_RECORD("
				+ "_id integer primary key autoincrement,"
				+ "billcode VARCHAR2(30), "
				+ "userCode VARCHAR2(30), "
				+ "siteCode VARCHAR2(30), "
				+ "entryTime DATETIME default(datetime('now', 'localtime')), "
				+ "scanType VARCHAR2(3), "
				+ "uploadFlags integer default 0, "
				+ "senderPhone VARCHAR2(30), "
				+ "receiverPhone VARCHAR2(30), "
				+ "setPackage VARCHAR2(30), "
				+ "singer VARCHAR2(20), "
				+ "leavingReasonName VARCHAR2(100), "
				+ "leavingReasonCode VARCHAR2(100), "
				+ "clerkName VARCHAR2(100), "
				+ "clerkCode VARCHAR2(100), "
				+ "questionTypeName VARCHAR2(100), "
				+ "questionTypeCode VARCHAR2(100), "
				+ "StationName VARCHAR2(100), "
				+ "StationCode VARCHAR2(100), "
				+ "licenseName VARCHAR2(100), "
				+ "licenseCode VARCHAR2(100), "
				+ "orderOfClassName VARCHAR2(100), "
				+ "orderOfClassCode VARCHAR2(100), "
				+ "itemCategoryName VARCHAR2(100), "
				+ "itemCategoryCode VARCHAR2(100), "
				+ "expressTypeName VARCHAR2(100), "
				+ "expressTypeCode VARCHAR2(100), "
				+ "weight VARCHAR2(30), "
				+ "destination VARCHAR2(100), "
				+ "imagePath1 VARCHAR2(100), "
				+ "imagePath2 VARCHAR2(100), "
				+ "imagePath3 VARCHAR2(100), "
				+ "remark VARCHAR2(100), "
				+ "phoneKey VARCHAR2(30), "
				+ "version VARCHAR2(30), "
				+ "reasonsFailure VARCHAR2(100), "
				+ "client VARCHAR2(100), "
				+ "processingStatus VARCHAR2(30),"
				+ "paytype VARCHAR2(10),"
				+ "payamount VARCHAR2(10),"
				+ "caseNo VARCHAR2(30),"
				+ "receiveSite VARCHAR2(30),"
				+ "trainsPort VARCHAR2(30)," 
				+ "stowageNum VARCHAR2(30)," 
				+ "orderNum VARCHAR2(30)," 
				+ "feePackage VARCHAR2(30)," 
				+ "valuationMoney VARCHAR2(30)," 
				+ "valuationFee VARCHAR2(30)," 
				+ "otherFee VARCHAR2(30)," 
				+ "totalFee VARCHAR2(30)," 
				+ "longitude VARCHAR2(30)," 
				+ "latitude VARCHAR2(30)," 
				+ "goodsName VARCHAR2(100)," 
				+ "senderName VARCHAR2(100)," 
				+ "senderPro VARCHAR2(100)," 
				+ "senderCity VARCHAR2(100)," 
				+ "senderArea VARCHAR2(100)," 
				+ "senderAddr VARCHAR2(100)," 
				+ "recvName VARCHAR2(100)," 
				+ "recvPro VARCHAR2(100)," 
				+ "recvCity VARCHAR2(100)," 
				+ "recvArea VARCHAR2(100)," 
				+ "recvAddr VARCHAR2(100)," 
				+ "in_goods VARCHAR2(200)," 
				+ "senderID VARCHAR2(30)," 
				+ "kaipiao VARCHAR2(30)," 
				+ "fapiao VARCHAR2(30)," 
				+ "nasui_type VARCHAR2(30)," 
				+ "nasui_name VARCHAR2(30)," 
				+ "nasui_no VARCHAR2(30)," 
				+ "nasui_email VARCHAR2(30)," 
				+ "nasui_phone VARCHAR2(30)," 
				+ "pzCode VARCHAR2(100)," 
				+ "carrierNum VARCHAR2(100)," 
				+ "carrierName VARCHAR2(100)," 
				+ "carrierCode VARCHAR2(100)," 
				+ "pzRemark VARCHAR2(100)" 
				+ ");";
		db.execSQL(CREATE_SCAN_OPERATION_TABLE);

		// Already includes clientType and clientFee, which the oldVersion <= 5 block adds with
		// ALTER to databases whose TAB_CLIENT lacks them.
		String CREATE_CLIENT_TABLE = "CREATE TABLE IF NOT EXISTS TAB_CLIENT("
				+ "_id integer primary key autoincrement,"
				+ "clientCode VARCHAR2(30), "
				+ "clientName VARCHAR2(30), " + "clientType VARCHAR2(30), " 
				+ "clientFee VARCHAR2(30)" + ");";
		db.execSQL(CREATE_CLIENT_TABLE);

		String CREATE_ABNORMAL_SIGN_TABLE = "CREATE TABLE IF NOT EXISTS TAB_ABNORMAL_SIGN("
				+ "_id integer primary key autoincrement,"
				+ "id VARCHAR2(30), "
				+ "reason VARCHAR2(30), " + "returns VARCHAR2(30)" + ");";
		db.execSQL(CREATE_ABNORMAL_SIGN_TABLE);
	}

	private void initPayTable(SQLiteDatabase db)
	{
		// payTime defaults to the local time at insert. The 60-character sizes of orderNo and
		// orderId are declarations only, since SQLite does not enforce lengths.
		String CREATE_ORDER_TABLE = "CREATE TABLE IF NOT EXISTS TAB_PAY_HISTORY("
				+ "_id integer primary key autoincrement, "
				+ "userCode VARCHAR2(30), "
				+ "siteCode VARCHAR2(30), "
				+ "billcode VARCHAR2(30), "
				+ "scanType VARCHAR2(30),"
				+ "payStatus VARCHAR2(30), "
				+ "amount VARCHAR2(30),"
				+ "orderNo VARCHAR2(60),"
				+ "orderId VARCHAR2(60),"
				+ "qrURL VARCHAR2(100),"
				+ "payTime DATETIME default(datetime('now', 'localtime'))" + ");";
		db.execSQL(CREATE_ORDER_TABLE);
	}
	
	private void initFapiaoTable(SQLiteDatabase db)
	{
		// SQLite matches table names case-insensitively, but queries must keep the
		// TAB_FaPaio_HISTORY spelling letter for letter.
		String CREATE_ORDER_TABLE = "CREATE TABLE IF NOT EXISTS TAB_FaPaio_HISTORY("
				+ "_id integer primary key autoincrement, "
				+ "userCode VARCHAR2(30), "
				+ "siteCode VARCHAR2(30), "
				+ "billCode VARCHAR2(30), "
				+ "accept_name VARCHAR2(30),"
				+ "id_code VARCHAR2(30), "
				+ "tel_phone VARCHAR2(30),"
				+ "e_mail VARCHAR2(60),"
				+ "inputTime DATETIME default(datetime('now', 'localtime'))" + ");";
		db.execSQL(CREATE_ORDER_TABLE);
	}

	private void initOrderFee(SQLiteDatabase db) {
		// The row key is mid, not _id, so a cursor given to Android's CursorAdapter would need mid
		// aliased as _id. The text id column is a separate value, not the key.
		String CREATE_ORDER_FEE_TABLE = "CREATE TABLE IF NOT EXISTS TAB_QUOTED_PRICE("
				+ "mid integer primary key autoincrement, "
				+ "id VARCHAR2(40), "
				+ "feecategories VARCHAR2(30), "
				+ "sentregion VARCHAR2(30), "
				+ "destinationregion VARCHAR2(30), "
				+ "expresstype VARCHAR2(30),"
				+ "goodscategories VARCHAR2(30), "
				+ "logisticsapproach VARCHAR2(30),"
				+ "pipename VARCHAR2(30),"
				+ "surcharge VARCHAR2(30),"
				+ "weightmode VARCHAR2(30),"
				+ "carryparameter VARCHAR2(30),"
				+ "truncparameter VARCHAR2(30),"
				+ "weightunit VARCHAR2(30),"
				+ "startdate VARCHAR2(30),"
				+ "enddate VARCHAR2(30),"
				+ "minfee VARCHAR2(30),"
				+ "pcsprice VARCHAR2(30),"
				+ "servertype VARCHAR2(30),"
				+ "effectflag VARCHAR2(30)"
				+ ");";

		db.execSQL(CREATE_ORDER_FEE_TABLE);

		// The row key is fid. qpid is declared VARCHAR2(40), like TAB_QUOTED_PRICE.id, but no
		// foreign key is declared, so the schema enforces no link between the two tables.
		String CREATE_FORMULA_TABLE = "CREATE TABLE IF NOT EXISTS TAB_FORMULA("
				+ "fid integer primary key autoincrement, "
				+ "qpid VARCHAR2(40), "
				+ "entrysite VARCHAR2(30), "
				+ "weightrange VARCHAR2(30), "
				+ "calsformula VARCHAR2(30)," + "remark VARCHAR2(30)" + ");";

		db.execSQL(CREATE_FORMULA_TABLE);
	}

	private void initXinBaoTable(SQLiteDatabase db) //信保信息表
	{
		// All nine columns are unconstrained text without defaults, so any field may be null.
		String CREATE_XINBAO_TABLE = "CREATE TABLE IF NOT EXISTS TAB_XinBao("
				+ "_id integer primary key autoincrement, "
				+ "type VARCHAR2(30), "
				+ "code VARCHAR2(30), "
				+ "name VARCHAR2(30), "
				+ "remark1 VARCHAR2(60),"
				+ "remark2 VARCHAR2(60), "
				+ "remark3 VARCHAR2(60),"
				+ "remark4 VARCHAR2(60),"
				+ "remark5 VARCHAR2(60)" + ");";
		db.execSQL(CREATE_XINBAO_TABLE);
	}
}
