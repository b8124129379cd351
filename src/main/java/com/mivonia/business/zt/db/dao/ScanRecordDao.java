/*
 * Stores, reads, counts, updates and deletes rows of the TAB_SCAN_RECORD table in the app's SQLite
 * database, turning ScanRecord objects into bound SQL arguments and cursor rows back into
 * ScanRecord objects. Each database method gets its own database from the inherited dbHelper, runs
 * parameterized SQL and closes that database before it returns, so no connection stays open
 * between calls. Rows are picked out by user code, bill code, scan type, package number and the
 * uploadFlags status, which several update methods rewrite in place. Inserts take the device key,
 * system version and current position from MyApplication instead of from the record, and single
 * inserts may start UploadService depending on the "autoUpload" preference.
 */
package com.mivonia.business.zt.db.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivonia.business.zt.base.Config;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.db.entity.ScanQueryCondition;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.service.UploadService;
import com.mivonia.business.zt.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描记录表的数据库操作
 *
 */
public class ScanRecordDao extends SQLiteDaoBase {

	/**
	 * Application object that supplies the device key, system version code and the current user's
	 * position for inserts and updates, and is the context used to start UploadService.
	 */
	private MyApplication application;
	/**
	 * Read only by insert, to look up the "autoUpload" switch.
	 */
	private SharedPreferences preferences;
	/**
	 * Supplies the value of the "autoUpload" switch when the preferences do not hold one.
	 */
	private Config config;

	/**
	 * 初始化
	 * */
	public ScanRecordDao(Context context) {
		super(context);
		// The cast requires the application context to be a MyApplication; any other Application
		// subclass throws ClassCastException here, before any database work.
		application = ((MyApplication) context.getApplicationContext());
		preferences = application.getPreferences();
		config = application.getConfig();

	}

	/**
	 * 将一串扫描信息录入到数据库
	 * */
	public void insertList(List<ScanRecord> list) {
		// All rows in the list go through one writable database and one transaction, so the batch
		// is written as a whole or not at all.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// An empty list runs no statements and just commits an empty transaction.
			for (int i = 0; i < list.size() ; i++) {
				ScanRecord record = list.get(i);
				// The statement names 70 columns and has 7 rows of 10 placeholders, 70 in all. The
				// bind array below must keep exactly this order, because SQLite matches arguments
				// to placeholders by position. The pzCode, carrierNum, carrierName, carrierCode
				// and pzRemark columns are not written by this batch path, unlike insert.
				String sql = "insert into TAB_SCAN_RECORD (" +
						"billcode," +
						"userCode," +
						"siteCode," +
						"scanType," +
						"uploadFlags," +
						"senderPhone," +
						"receiverPhone," +
						"setPackage," +
						"singer," +
						"leavingReasonName," +
						"leavingReasonCode," +
						"clerkName," +
						"clerkCode," +
						"questionTypeName, " +
						"questionTypeCode, " +
						"StationName, " +
						"StationCode, " +
						"licenseName, " +
						"licenseCode ," + 
						" orderOfClassName, " +
						"orderOfClassCode, " +
						"itemCategoryName, " +
						"itemCategoryCode, " +
						"expressTypeName, " +
						"expressTypeCode, " +
						"weight, " +
						"destination, " +
						"imagePath1, " +
						"imagePath2, " +
						"imagePath3, " +
						"remark, " +
						"phoneKey, " +
						"version, " +
						"reasonsFailure, " +
						"client, " +
						"processingStatus,"+
						"paytype,"+
						"payamount," +
						"caseNo," +
						"receiveSite,"+
						"trainsPort," +
						"stowageNum," +
						"orderNum," +
						"feePackage," +
						"valuationMoney," +
						"valuationFee," +
						"otherFee," +
						"totalFee," +
						"longitude, "+
						"latitude,"+
						"goodsName," +
						"senderName," +
						"senderPro," +
						"senderCity," +
						"senderArea," +
						"senderAddr," +
						"recvName," +
						"recvPro," +
						"recvCity," +
						"recvArea," +
						"recvAddr," +
						"in_goods," +
						"senderID, " +
						"kaipiao, " +
						"fapiao, " +
						"nasui_type," +
						"nasui_name," +
						"nasui_no," +
						"nasui_email," +
						"nasui_phone)" +
						"values(" +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?)";

				// phoneKey and version come from the application, not from the record. longitude
				// and latitude are the current user's position at the time of the call. senderID
				// is upper-cased through exChange. All other values are the record's getters, in
				// column order.
				db.execSQL(sql, new String[] {
						record.getBillcode(),
						record.getUserCode(),
						record.getSiteCode(),
						record.getScanType(),
						record.getUploadFlags(),
						record.getSenderPhone(),
						record.getReceiverPhone(),
						record.getSetPackage(),
						record.getSinger(),
						record.getLeavingReasonName(),
						record.getLeavingReasonCode(),
						record.getClerkName(),
						record.getClerkCode(),
						record.getQuestionTypeName(),
						record.getQuestionTypeCode(),
						record.getStationName(),
						record.getStationCode(),
						record.getLicenseName(),
						record.getLicenseCode(),
						record.getOrderOfClassName(),
						record.getOrderOfClassCode(),
						record.getItemCategoryName(),
						record.getItemCategoryCode(),
						record.getExpressTypeName(),
						record.getExpressTypeCode(),
						record.getWeight(),
						record.getDestination(),
						record.getImagePath1(),
						record.getImagePath2(),
						record.getImagePath3(),
						record.getRemark(),
						String.valueOf(Utils.getPhoneSign(application)),
						String.valueOf(application.getSystemVersionCode()),
						record.getReasonsFailure(),
						record.getClient(),
						record.getProcessingStatus(),
						record.getPaytype(),
						record.getPayamount(),
						record.getCaseNo(),
						record.getReceiveSite(),
						record.getTrainsPort(),
						record.getStowageNum(),
						record.getOrderNum(),
						record.getFeePackage(),
						record.getValuationMoney(),
						record.getValuationFee(),
						record.getOtherFee(),
						record.getTotalFee(),
						application.getUser_2().getPosX(),
						application.getUser_2().getPosY(),
						record.getGoodsName(),
						record.getSenderName(),
						record.getSenderPro(),
						record.getSenderCity(),
						record.getSenderArea(),
						record.getSenderAddr(),
						record.getRecvName(),
						record.getRecvPro(),
						record.getRecvCity(),
						record.getRecvArea(),
						record.getRecvAddr(),
						record.getIn_goods(),
						exChange(record.getSenderID()),
						record.getKaipiao(),
						record.getFapiao(),
						record.getNasui_type(),
						record.getNasui_name(),
						record.getNasui_no(),
						record.getNasui_email(),
						record.getNasui_phone()
						});
				
			}
			// This is reached only if every row's execSQL succeeded. If the loop throws, this step
			// is skipped and endTransaction rolls back the rows already inserted in this call.
			db.setTransactionSuccessful();
		} catch (Exception e) {
					// The exception is printed and not rethrown, so the caller cannot tell a
					// rolled-back batch from a successful one.
					e.printStackTrace();
		} finally {
					// endTransaction must run before close. It commits when
					// setTransactionSuccessful was called and rolls back otherwise.
					db.endTransaction();
					db.close();
		}

	}

	/**
	 * 将一条扫描信息插入到数据库
	 * @param record 扫描信息对象
	 * */
	public void insert(ScanRecord record) {
		// A single insert runs without an explicit transaction, so it stands as its own statement.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
					// This is the same 70-column list as insertList plus the five pz and carrier
					// columns, which makes 75 columns. There are 7 rows of 10 placeholders and one
					// row of 5, so 75 placeholders.
					String sql = "insert into TAB_SCAN_RECORD (" +
						"billcode," +
						"userCode," +
						"siteCode," +
						"scanType," +
						"uploadFlags," +
						"senderPhone," +
						"receiverPhone," +
						"setPackage," +
						"singer," +
						"leavingReasonName," +
						"leavingReasonCode," +
						"clerkName," +
						"clerkCode," +
						"questionTypeName, " +
						"questionTypeCode, " +
						"StationName, " +
						"StationCode, " +
						"licenseName, " +
						"licenseCode , " +
						"orderOfClassName, " +
						"orderOfClassCode, " +
						"itemCategoryName, " +
						"itemCategoryCode, " +
						"expressTypeName, " +
						"expressTypeCode, " +
						"weight, " +
						"destination, " +
						"imagePath1, " +
						"imagePath2, " +
						"imagePath3, " +
						"remark, " +
						"phoneKey, " +
						"version, " +
						"reasonsFailure, " +
						"client, " +
						"processingStatus,"+
						"paytype,"+
						"payamount," +
						"caseNo," +
						"receiveSite,"+
						"trainsPort," +
						"stowageNum," +
						"orderNum," +
						"feePackage," +
						"valuationMoney," +
						"valuationFee," +
						"otherFee," +
						"totalFee," +
						"longitude, "+
						"latitude,"+
						"goodsName," +
						"senderName," +
						"senderPro," +
						"senderCity," +
						"senderArea," +
						"senderAddr," +
						"recvName," +
						"recvPro," +
						"recvCity," +
						"recvArea," +
						"recvAddr," +
						"in_goods," +
						"senderID, " +
						"kaipiao, " +
						"fapiao, " +
						"nasui_type," +
						"nasui_name," +
						"nasui_no," +
						"nasui_email," +
						"nasui_phone," +
						"pzCode," +
						"carrierNum," +
						"carrierName," +
						"carrierCode," +
						"pzRemark)" +
						"values(" +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?)";

				// The last five arguments fill pzCode, carrierNum, carrierName, carrierCode and
				// pzRemark. The rest follow the insertList order, including position, phoneKey and
				// version from the application and the upper-cased senderID.
				db.execSQL(sql, new String[] {
						record.getBillcode(),
						record.getUserCode(),
						record.getSiteCode(),
						record.getScanType(),
						record.getUploadFlags(),
						record.getSenderPhone(),
						record.getReceiverPhone(),
						record.getSetPackage(),
						record.getSinger(),
						record.getLeavingReasonName(),
						record.getLeavingReasonCode(),
						record.getClerkName(),
						record.getClerkCode(),
						record.getQuestionTypeName(),
						record.getQuestionTypeCode(),
						record.getStationName(),
						record.getStationCode(),
						record.getLicenseName(),
						record.getLicenseCode(),
						record.getOrderOfClassName(),
						record.getOrderOfClassCode(),
						record.getItemCategoryName(),
						record.getItemCategoryCode(),
						record.getExpressTypeName(),
						record.getExpressTypeCode(),
						record.getWeight(),
						record.getDestination(),
						record.getImagePath1(),
						record.getImagePath2(),
						record.getImagePath3(),
						record.getRemark(),
						String.valueOf(Utils.getPhoneSign(application)),
						String.valueOf(application.getSystemVersionCode()),
						record.getReasonsFailure(),
						record.getClient(),
						record.getProcessingStatus(),
						record.getPaytype(),
						record.getPayamount(),
						record.getCaseNo(),
						record.getReceiveSite(),
						record.getTrainsPort(),
						record.getStowageNum(),
						record.getOrderNum(),
						record.getFeePackage(),
						record.getValuationMoney(),
						record.getValuationFee(),
						record.getOtherFee(),
						record.getTotalFee(),
						application.getUser_2().getPosX(),
						application.getUser_2().getPosY(),
						record.getGoodsName(),
						record.getSenderName(),
						record.getSenderPro(),
						record.getSenderCity(),
						record.getSenderArea(),
						record.getSenderAddr(),
						record.getRecvName(),
						record.getRecvPro(),
						record.getRecvCity(),
						record.getRecvArea(),
						record.getRecvAddr(),
						record.getIn_goods(),
						exChange(record.getSenderID()),
						record.getKaipiao(),
						record.getFapiao(),
						record.getNasui_type(),
						record.getNasui_name(),
						record.getNasui_no(),
						record.getNasui_email(),
						record.getNasui_phone(),
						record.getPzCode(),
						record.getCarrierNum(),
						record.getCarrierName(),
						record.getCarrierCode(),
						record.getPzRemark()
						});
			
		} catch (Exception e) {
					// A failed insert is only printed. Execution still reaches the close and the
					// upload-service check below.
					e.printStackTrace();
		}
		// The database is closed before the service is started, so the service never shares this
		// method's connection.
		db.close();
		// With automatic upload on, the upload service sees each new record (it reads the mode itself).
		if (preferences.getBoolean("autoUpload", config.isAutoUpload())) {
			// When the preference key is absent, config.isAutoUpload() decides. No service is
			// started when the switch is false.
			application.startService(new Intent(application, UploadService.class));
		}
	}

	/**
	 * 对扫描信息中的身份证号码做大写处理
	 * @param senderID 扫描信息中的身份证号码
	 * @return 大写的身份证号
	 * */
	@SuppressLint("DefaultLocale")
	public String exChange(String senderID) {

		// A null ID is handed back unchanged instead of throwing.
		if (senderID != null) {
			// Upper-casing uses the device's default locale, which the DefaultLocale suppression
			// lets lint accept. For example, "ab12x" becomes "AB12X".
			return senderID.toUpperCase();
		} else {
			return senderID;
		}
	}

    /**
     * 获取当前用户的扫描记录
     * @param userCode    当前用户的编号
     * @param uploadFlags 扫描记录的上报标志
     * @param scanType    扫描的类型
     * @return  该用户扫描的记录
     * */
	public  List<ScanRecord> getSelect(String userCode,String uploadFlags,String scanType) {
		
		// Returns every column of the matching rows as full ScanRecord objects, oldest entryTime
		// first. On error it returns whatever rows were read before the failure. With no match it
		// returns an empty list.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;

		List<ScanRecord> list = new ArrayList<ScanRecord>();
		
		// The column order here fixes the cursor indices read below. _id is 0, billcode 1,
		// userCode 2, siteCode 3 and entryTime 4, then the insert columns follow in insert order
		// up to pzRemark at index 76. Reordering either side breaks the mapping.
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		sql.append("_id , ");
		sql.append("billcode, ");
		sql.append("userCode, ");
		sql.append("siteCode , ");
		sql.append("entryTime, ");
		sql.append("scanType, ");
		sql.append("uploadFlags, ");
		sql.append("senderPhone, ");
		sql.append("receiverPhone, ");
		sql.append("setPackage, ");
		sql.append("singer, ");
		sql.append("leavingReasonName, ");
		sql.append("leavingReasonCode, ");
		sql.append("clerkName, ");
		sql.append("clerkCode, ");
		sql.append("questionTypeName, ");
		sql.append("questionTypeCode, ");
		sql.append("StationName, ");
		sql.append("StationCode, ");
		sql.append("licenseName, ");
		sql.append("licenseCode, ");
		sql.append("orderOfClassName, ");
		sql.append("orderOfClassCode, ");
		sql.append("itemCategoryName, ");
		sql.append("itemCategoryCode, ");
		sql.append("expressTypeName, ");
		sql.append("expressTypeCode, ");
		sql.append("weight, ");
		sql.append("destination, ");
		sql.append("imagePath1, ");
		sql.append("imagePath2, ");
		sql.append("imagePath3, ");
		sql.append("remark, ");
		sql.append("phoneKey, ");
		sql.append("version, ");
		sql.append("reasonsFailure, ");
		sql.append("client, ");
		sql.append("processingStatus,");
		sql.append("paytype,");
		sql.append("payamount,");
		sql.append("caseNo,");
		sql.append("receiveSite,");
		sql.append("trainsPort,");
		sql.append("stowageNum,");
		sql.append("orderNum,");
		sql.append("feePackage,");
		sql.append("valuationMoney,");
		sql.append("valuationFee,");
		sql.append("otherFee,");
		sql.append("totalFee,");
		sql.append("longitude,");
		sql.append("latitude,");
		sql.append("goodsName,");
		sql.append("senderName,");
		sql.append("senderPro,");
		sql.append("senderCity,");
		sql.append("senderArea,");
		sql.append("senderAddr,");
		sql.append("recvName,");
		sql.append("recvPro,");
		sql.append("recvCity,");
		sql.append("recvArea,");
		sql.append("recvAddr,");
		sql.append("in_goods,");
		sql.append("senderID, ");
		sql.append("kaipiao, ");
		sql.append("fapiao, ");
		sql.append("nasui_type, ");
		sql.append("nasui_name, ");
		sql.append("nasui_no, ");
		sql.append("nasui_email, ");
		sql.append("nasui_phone, ");
		sql.append("pzCode, ");
		sql.append("carrierNum, ");
		sql.append("carrierName, ");
		sql.append("carrierCode, ");
		sql.append("pzRemark  ");
		// userCode is always bound as the first argument. The optional filters below are appended
		// after it, so argument order must follow append order.
		sql.append("from TAB_SCAN_RECORD where usercode = ? ");
	    try {
			// The four branches cover every null and non-null combination of scanType and
			// uploadFlags, so cursor is always set before the loop. A null filter means that
			// column is not filtered at all.
			if(scanType == null && uploadFlags == null){
				sql.append(" order by entryTime");
				cursor = db.rawQuery(sql.toString(),new String[]{userCode});
			}else if(scanType != null && uploadFlags != null){
				sql.append(" and scanType = ? ");
				sql.append(" and uploadFlags = ? ");
				sql.append(" order by entryTime");
				cursor = db.rawQuery(sql.toString(),new String[]{userCode,scanType,uploadFlags});
			}else if(scanType == null && uploadFlags != null){
				sql.append(" and uploadFlags = ? ");
				sql.append(" order by entryTime");
				cursor = db.rawQuery(sql.toString(),new String[]{userCode,uploadFlags});
			}else if(scanType != null && uploadFlags == null){
				sql.append(" and scanType = ? ");
				sql.append(" order by entryTime");
				cursor = db.rawQuery(sql.toString(),new String[]{userCode,scanType});
			}
			// Each row becomes one ScanRecord, in the entryTime order of the query.
			while (cursor.moveToNext()) {
				
				ScanRecord record = new ScanRecord();
				
				// i starts at -1 so that the first ++i reads index 0. Each following ++i steps to
				// the next selected column.
				int i = -1;
				// _id is read as an int and stored on the record as a string.
				String id = String.valueOf(cursor.getInt(++i));
				record.setId(id);
				String billcode = cursor.getString(++i);
				record.setBillcode(billcode);
				String userCode_2 = cursor.getString(++i);
				record.setUserCode(userCode_2);
				String siteCode = cursor.getString(++i);
				record.setSiteCode(siteCode);
				// entryTime sits at index 4 here, although neither insert statement writes it.
				String entryTime = cursor.getString(++i);
				record.setEntryTime(entryTime);
				String scanType_2 = cursor.getString(++i);
				record.setScanType(scanType_2);
				String uploadFlags_2 = cursor.getString(++i);
				record.setUploadFlags(uploadFlags_2);
				String senderPhone = cursor.getString(++i);
				record.setSenderPhone(senderPhone);
				String receiverPhone = cursor.getString(++i);
				record.setReceiverPhone(receiverPhone);
				String setPackage = cursor.getString(++i);
				record.setSetPackage(setPackage);
				String singer = cursor.getString(++i);
				record.setSinger(singer);
				String leavingReasonName = cursor.getString(++i);
				record.setLeavingReasonName(leavingReasonName);
				String leavingReasonCode = cursor.getString(++i);
				record.setLeavingReasonCode(leavingReasonCode);
				String clerkName = cursor.getString(++i);
				record.setClerkName(clerkName);
				String clerkCode = cursor.getString(++i);
				record.setClerkCode(clerkCode);
				String questionTypeName = cursor.getString(++i);
				record.setQuestionTypeName(questionTypeName);
				String questionTypeCode = cursor.getString(++i);
				record.setQuestionTypeCode(questionTypeCode);
				String StationName = cursor.getString(++i);
				record.setStationName(StationName);
				String StationCode = cursor.getString(++i);
				record.setStationCode(StationCode);
				String licenseName = cursor.getString(++i);
				record.setLicenseName(licenseName);
				String licenseCode = cursor.getString(++i);
				record.setLicenseCode(licenseCode);
				String orderOfClassName = cursor.getString(++i);
				record.setOrderOfClassName(orderOfClassName);
				String orderOfClassCode = cursor.getString(++i);
				record.setOrderOfClassCode(orderOfClassCode);
				String itemCategoryName = cursor.getString(++i);
				record.setItemCategoryName(itemCategoryName);
				String itemCategoryCode = cursor.getString(++i);
				record.setItemCategoryCode(itemCategoryCode);
				String expressTypeName = cursor.getString(++i);
				record.setExpressTypeName(expressTypeName);
				String expressTypeCode = cursor.getString(++i);
				record.setExpressTypeCode(expressTypeCode);
				String weight = cursor.getString(++i);
				record.setWeight(weight);
				String destination = cursor.getString(++i);
				record.setDestination(destination);
				String imagePath1 = cursor.getString(++i);
				record.setImagePath1(imagePath1);
				String imagePath2 = cursor.getString(++i);
				record.setImagePath2(imagePath2);
				String imagePath3 = cursor.getString(++i);
				record.setImagePath3(imagePath3);
				String remark = cursor.getString(++i);
				record.setRemark(remark);
				String phoneKey = cursor.getString(++i);
				record.setPhoneKey(phoneKey);
				String version = cursor.getString(++i);
				record.setVersion(version);
				String reasonsFailure = cursor.getString(++i);
				record.setReasonsFailure(reasonsFailure);
				String client = cursor.getString(++i);
				record.setClient(client);
				String processingStatus = cursor.getString(++i);
				record.setProcessingStatus(processingStatus);
				String paytype = cursor.getString(++i);
				record.setPaytype(paytype);
				String payamount = cursor.getString(++i);
				record.setPayamount(payamount);
				String caseNo = cursor.getString(++i);
				record.setCaseNo(caseNo);
				String receiveSite = cursor.getString(++i);
				record.setReceiveSite(receiveSite);
				String trainsPort = cursor.getString(++i);
				record.setTrainsPort(trainsPort);
				String stowageNum = cursor.getString(++i);
				record.setStowageNum(stowageNum);
				String orderNum = cursor.getString(++i);
				record.setOrderNum(orderNum);
				String	feePackage = cursor.getString(++i);
				record.setFeePackage(feePackage);
				String valuationMoney = cursor.getString(++i);
				record.setValuationMoney(valuationMoney);
				String valuationFee = cursor.getString(++i);
				record.setValuationFee(valuationFee);
				String otherFee = cursor.getString(++i);
				record.setOtherFee(otherFee);
				String totalFee = cursor.getString(++i);
				record.setTotalFee(totalFee);
				String longitude = cursor.getString(++i);
				record.setLongitude(longitude);
				String latitude = cursor.getString(++i);
				record.setLatitude(latitude);
				String goodsName = cursor.getString(++i);
				record.setGoodsName(goodsName);
				String senderName = cursor.getString(++i);
				record.setSenderName(senderName);
				String senderPro = cursor.getString(++i);
				record.setSenderPro(senderPro);
				String senderCity = cursor.getString(++i);
				record.setSenderCity(senderCity);
				String senderArea = cursor.getString(++i);
				record.setSenderArea(senderArea);
				String senderAddr = cursor.getString(++i);
				record.setSenderAddr(senderAddr);
				String recvName = cursor.getString(++i);
				record.setRecvName(recvName);
				String recvPro = cursor.getString(++i);
				record.setRecvPro(recvPro);
				String recvCity = cursor.getString(++i);
				record.setRecvCity(recvCity);
				String recvArea = cursor.getString(++i);
				record.setRecvArea(recvArea);
				String recvAddr = cursor.getString(++i);
				record.setRecvAddr(recvAddr);
				String in_goods = cursor.getString(++i);
				record.setIn_goods(in_goods);
				// Rows written through insert or insertList hold this value upper-cased by
				// exChange.
				String senderID = cursor.getString(++i);
				record.setSenderID(senderID);
				
				String kaipiao = cursor.getString(++i);
				record.setKaipiao(kaipiao);
				String fapiao = cursor.getString(++i);
				record.setFapiao(fapiao);
				String nasui_type = cursor.getString(++i);
				record.setNasui_type(nasui_type);
				String nasui_name = cursor.getString(++i);
				record.setNasui_name(nasui_name);
				String nasui_no = cursor.getString(++i);
				record.setNasui_no(nasui_no);
				String nasui_email = cursor.getString(++i);
				record.setNasui_email(nasui_email);
				String nasui_phone = cursor.getString(++i);
				record.setNasui_phone(nasui_phone);
				
				
				// The pz and carrier columns sit at indices 72 to 76. They are the last five
				// selected columns and are written only by the single insert.
				String pzCode = cursor.getString(++i);
				record.setPzCode(pzCode);
				String carrierNum = cursor.getString(++i);
				record.setCarrierNum(carrierNum);
				String carrierName = cursor.getString(++i);
				record.setCarrierName(carrierName);
				String carrierCode = cursor.getString(++i);
				record.setCarrierCode(carrierCode);
				String pzRemark = cursor.getString(++i);
				record.setPzRemark(pzRemark);
				
				list.add(record);
			}
		} catch (Exception e) {
			// The exception is only printed. The list already holds the rows built before the
			// failure, and that list is returned.
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database it came from.
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}

		// The list is never null, even after an error.
		return list;
	}
	
	//查询指定用户在给定上报状态和扫描类型下的扫描记录数目
	  public int getSelectCount(String userCode, String uploadFlags,
		      String scanType) 
	  {
	    // The count stays 0 if the query throws before getInt runs.
	    int i = 0;
	    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
	    StringBuffer localStringBuffer = new StringBuffer();
	    // count(*) always yields exactly one row, so moveToFirst below places the cursor on the
	    // result.
	    localStringBuffer.append("select count(*) from TAB_SCAN_RECORD where usercode = ? ");
	    Cursor localCursor = null;
	    try {
	      // Filtering mirrors getSelect: a null scanType or uploadFlags leaves that column
	      // unfiltered. There is no ordering, since only a count is returned.
	      if ((scanType == null) && (uploadFlags == null)) {
	        localCursor = db.rawQuery(localStringBuffer.toString(), new String[] { userCode });
	      } else if ((scanType != null) && (uploadFlags != null)) {
	        localStringBuffer.append(" and scanType = ? ");
	        localStringBuffer.append(" and uploadFlags = ? ");
	        localCursor = db.rawQuery(localStringBuffer.toString(), new String[] { userCode, scanType, uploadFlags });
	      } else if ((scanType == null) && (uploadFlags != null)) {
	        localStringBuffer.append(" and uploadFlags = ? ");
	        localCursor = db.rawQuery(localStringBuffer.toString(), new String[] { userCode, uploadFlags });
	      } else if ((scanType != null) && (uploadFlags == null)) {
	        localStringBuffer.append(" and scanType = ? ");
	        localCursor = db.rawQuery(localStringBuffer.toString(), new String[] { userCode, scanType });
	      }
	      if (localCursor != null) {
	        localCursor.moveToFirst();
	      }
	      // Column 0 of the single result row is the number of matching records.
	      i = localCursor.getInt(0);
	    } catch (Exception localException1) {
		         localException1.printStackTrace();
		    } finally {
		    	if(localCursor != null){
				   localCursor.close();
				}
			db.close();
		 }
		    
	       // Any failure inside the try is printed and turns into a count of 0.
	       return i;
   }

	
	
	
	/**
	 * 更新上报状态
	 */
	public void updateUploadStatus(ScanRecord record) {
			// Rewrites uploadFlags for every row matching the record's userCode, billcode and
			// scanType. More than one row is changed if several share those three values.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The new flag and the three match values all come from the same record, in this
			// argument order.
			String sql = "update TAB_SCAN_RECORD set uploadFlags =? where userCode=? and billcode=? and ScanType=?";
			
			// This runs without a transaction or catch, so an SQL error propagates to the caller.
			// The database is then not closed, because close is reached only on success.
			db.execSQL(sql, new String[]{
					record.getUploadFlags(),
					record.getUserCode(),
					record.getBillcode(),
					record.getScanType()
			});
			
			db.close();
	}
	
	
	/**
	 *批量更新扫描记录的上报状态
	 *@param list 扫描记录的信息列表
	 *@param flag 更新后的上报状态
	 */
	public void updateStatus(List<ScanRecord> list,String flag) {
		// Start and end are logged under the "zt_hg" tag to bracket the batch.
		Log.i("zt_hg", "updateStatus__start");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All updates share one transaction. Any failing row rolls back the whole batch.
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				// Every record gets the same flag. Only its userCode, billcode and scanType choose
				// which rows change.
				String sql = "update TAB_SCAN_RECORD set uploadFlags =? where userCode=? and billcode=? and scanType=?";
				db.execSQL(sql, new String[]{
						flag,
						list.get(i).getUserCode(),
						list.get(i).getBillcode(),
						list.get(i).getScanType()
				});
			}
			// This is reached only when every update succeeded, so only then does endTransaction
			// commit.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction must end before the database closes.
			db.endTransaction();
			db.close();

		}

		Log.i("zt_hg", "updateStatus__end");
	}
	
	
	/**
	 * 修改扫描的上报状态和装车单号
	 */
	public void updateStowageStatus(ScanRecord record) {
			// Sets both uploadFlags and stowageNum from the record in one statement.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// scanType is not in the where clause, so every scan type recorded for this user and
			// bill gets the same flag and stowage number.
			String sql = "update TAB_SCAN_RECORD set uploadFlags =? , stowageNum =? where userCode=? and billcode=?";
			db.execSQL(sql, new String[]{
					record.getUploadFlags(),
					record.getStowageNum(),
					record.getUserCode(),
					record.getBillcode()
			});
			db.close();
	
	}
	
	/**
	 * 查询是否有相同运单号未上报
	 * */
	public boolean findNotUpload(String billCode,String scanType,String userCode){
				// Returns true when this user already has a row for this bill and scan type whose
				// uploadFlags is 0.
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor cursor = null;
				boolean flag = false;
				try {
				 // The 0 is written into the SQL instead of being bound, so callers cannot choose
				 // another status here.
				 String sql = "select * from TAB_SCAN_RECORD where billcode = ? and scanType = ? and usercode=?  and uploadFlags=0";
				 cursor = db.rawQuery(sql, new String[]{
						 billCode,
						 scanType,
						 userCode
						 });
				 // One row is enough to answer true. The cursor is not read any further.
				 if(cursor.moveToNext()){
					 flag = true;
				 }
				
				} catch (Exception e) {
					    // A failed query is printed and answered as false, the same answer as "no
					    // row".
					    e.printStackTrace();
				} finally {
					    if(cursor != null){
					        cursor.close();
					    }
					    db.close();
				}
				  return flag;
	}
	
	/**
	 *查询是否有相同交接单号未上报
	 * */
	public boolean findTurnNotUpload(String setPackage,String scanType,String userCode){
		// Same check as findNotUpload, but keyed on setPackage instead of billcode.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean flag = false;
		try {
		 String sql = "select * from TAB_SCAN_RECORD where setPackage = ? and scanType = ? and usercode=?  and uploadFlags=0";
		 cursor = db.rawQuery(sql, new String[]{
				 setPackage,
				 scanType,
				 userCode
				 });
		 if(cursor.moveToNext()){
			 flag = true;
		 }
		
		 } catch (Exception e) {
		    // Errors are printed and give false. packagefindNotUpload runs the same query but
		    // hands errors to the caller instead.
		    e.printStackTrace();
		   } finally {
			if(cursor != null){
				cursor.close();
			}
			db.close();
		   }
		  return flag;
	}
	
	/**
	 * 查询运单是否已经录入
	 * @param billCode  运单的单号
	 * @param scanType  扫描的类型
	 * @param userCode  用户的编号
	 * @return 运单是否已录入
	 * */
	public boolean findNotUploadAll(String billCode,String scanType,String userCode){
		// Unlike findNotUpload, this ignores uploadFlags. It returns true for any row with this
		// bill, scan type and user, whatever its upload state.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean flag = false;
		try {
			String sql = "select * from TAB_SCAN_RECORD where billcode = ? and scanType = ? and usercode=?";
			cursor = db.rawQuery(sql, new String[]{
				billCode,
				scanType,
				userCode
			});
			// Existence only: the first row is enough.
			if(cursor.moveToNext()){
				flag = true;
			}
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		return flag;
	}
	
	
	
	
	/**
	 * 查询是否有相同交接单号未上报,查询出错时抛出异常
	 * */
	public boolean packagefindNotUpload(String setPackage,String scanType,String userCode) throws Exception{
		// Runs the same query as findTurnNotUpload, but a query failure reaches the caller instead
		// of being turned into false.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean flag = false;
		try {
		 String sql = "select * from TAB_SCAN_RECORD where setPackage = ? and scanType = ? and usercode=?  and uploadFlags=0";
		 cursor = db.rawQuery(sql, new String[]{
				 setPackage,
				 scanType,
				 userCode
				 });
		 if(cursor.moveToNext()){
			 flag = true;
		 }
		
		 } catch (Exception e) {
			    // The caught exception is rethrown unchanged. The finally block still closes the
			    // cursor and database before it propagates.
			    throw e;
		   } finally {
			cursor.close();
			db.close();
		    }
		  return flag;
	}
	/**
	 * 根据id删除数据
	 * */
	public void delData(String...ids){
		// With no ids there is nothing to delete.
		if(ids == null){
			return;
		}
		// This guard also keeps the placeholder builder below from running on an empty buffer,
		// where removing the last character would throw StringIndexOutOfBoundsException.
		if(ids.length == 0){
			return;
		}
		
		StringBuffer sql = new StringBuffer();
				// One placeholder per id, so every id is bound instead of being pasted into the
				// SQL.
				for (int i = 0; i < ids.length; i++) {
					sql.append("?,");
				}
		// Drops the trailing comma. For ids ("4", "9") the buffer goes from "?,?," to "?,?", and
		// the statement becomes "where _id in( ?,? )".
		sql.deleteCharAt(sql.length() - 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The ids array itself serves as the bind arguments, matching the placeholders one for
		// one.
		db.execSQL("delete from TAB_SCAN_RECORD where _id in( "+sql+" ) ",ids);
		db.close();
	}
	
	/**
	 * 删除指定扫描类型和上传状态的所有记录
	 * @param scanType   扫描的类型
	 * @param uploadFlag 上传状态
	 * */
	public void delAllData(String scanType, String uploadFlag) {
		
		// A null scanType or null flag stops the method without deleting anything.
		if(scanType == null){
			return;
		}
		if(uploadFlag == null){
			return;
		}
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// There is no userCode condition, so matching rows of every user on this device
				// are deleted.
				db.execSQL("delete from TAB_SCAN_RECORD where scanType=? and uploadFlags = ?", new String[] {
						scanType,
						uploadFlag
					});
				db.close();
	}
	
	/**
	 * 更新对应的上传记录的状态值
	 * @param scanType   扫描的类型
	 * @param uploadFlag 上传状态
	 * @param user       用户的信息
	 * */
	public void updateData(String scanType, String uploadFlag,User user) {
		
		// A null scanType or null flag leaves the table unchanged.
		if(scanType == null){
			return;
		}
		if(uploadFlag == null){
			return;
		}
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// Every bill of this user and scan type gets the new flag, not just one bill.
				String sql = "update TAB_SCAN_RECORD set uploadFlags =? where userCode=? and scanType=?";
				// user must be non-null. Its getUserCode() is the only user-specific value bound.
				db.execSQL(sql, new String[] {
						uploadFlag,
						user.getUserCode(),
						scanType
						});
				db.close();
	}
	
	/**
	 * 获取对应条件的扫描记录
	 * @param condition  扫描记录搜索的条件
	 * @return 返回指定查询条件下的扫描记录
	 * */
	public List<ScanRecord> get(ScanQueryCondition condition) {
		// Returns light ScanRecord objects holding only billcode and uploadFlags, newest entryTime
		// first. All query branches filter on the condition's userCode and scanType.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ScanRecord> list = new ArrayList<ScanRecord>();
		Cursor cursor = null;
		try {
			//获取搜索信息
			String startTime = condition.getStartTime();
			String endTime = condition.getEndTime();
			// Time filters take priority. When either startTime or endTime is set, the billcode
			// condition is ignored. For example, startTime set with billcode set runs the
			// entryTime >= ? query and returns every bill from that time on.
			if (startTime != null && endTime != null) {
				 // BETWEEN is inclusive at both ends, so rows stamped exactly at startTime or
				 // endTime are included.
				 cursor = db.rawQuery("SELECT billcode,uploadFlags FROM TAB_SCAN_RECORD  where entryTime between ? and ? and userCode = ? and scanType = ? order by entryTime desc", new String[]{
						condition.getStartTime(),
					    condition.getEndTime(),
					    condition.getUserCode(),
					    condition.getScanType()
				    });
				} else if (startTime != null && endTime == null) {
					cursor = db.rawQuery("SELECT billcode,uploadFlags FROM TAB_SCAN_RECORD  where entryTime >= ?  and userCode = ? and scanType = ? order by entryTime desc", new String[]{
						condition.getStartTime(),
						condition.getUserCode(),
						condition.getScanType() });
				} else if (startTime == null && endTime != null) {
				    cursor = db.rawQuery("SELECT billcode,uploadFlags FROM TAB_SCAN_RECORD  where entryTime <= ?  and userCode = ? and scanType = ? order by entryTime desc", new String[]{
						condition.getEndTime(),
						condition.getUserCode(),
						condition.getScanType() });
				} else if (condition.getBillcode() != null) {
					// Reached only when both startTime and endTime are null. The results are then
					// narrowed to the one bill code.
					cursor = db.rawQuery("SELECT billcode,uploadFlags FROM TAB_SCAN_RECORD  where billcode = ?  and userCode = ? and scanType = ? order by entryTime desc", new String[]{
						condition.getBillcode(),
						condition.getUserCode(),
						condition.getScanType() });
				} else {
					// 各条件都不存在时查询全部记录
					cursor = db.rawQuery("SELECT billcode,uploadFlags FROM TAB_SCAN_RECORD where userCode = ? and scanType = ? order by entryTime desc", new String[]{
							condition.getUserCode(),
							condition.getScanType() });
				}
				 // Only columns 0 and 1 exist in these queries, so no other field of the record is
				 // set.
				 while (cursor.moveToNext()) {
					 ScanRecord record = new ScanRecord();
					 record.setBillcode(cursor.getString(0));
					 record.setUploadFlags(cursor.getString(1));
					 list.add(record);
				 }
			} catch (Exception e) {
				// Unlike most reads in this class, a failure is wrapped and thrown as a
				// RuntimeException instead of being printed.
				throw new RuntimeException(e);
			} finally {
				 // The database is closed first, then the cursor.
				 db.close();
				 cursor.close();
			}
			 return list;
}
	
	
	/**
	 * 获取上报状态为"0"和"2"的记录数目之和
	 * @param user  用户的信息
	 * @return 返回对应记录的数目,出错时返回0
	 * */
       public int   getRecordCount(User user){

    	   // Sums the counts for upload flags "0" and "2" for this user across every scan type.
    	   // For example, 3 rows with flag "0" and 2 with flag "2" give 5.
    	   int   notUpNum =0;  //未上报数目
    	   int   failNum =0;
			try {
				
				// A null scanType selects getSelectCount's uploadFlags-only branch, so only user
				// and flag are filtered.
				notUpNum = getSelectCount(user.getUserCode(), "0",null);
				failNum  = getSelectCount(user.getUserCode(), "2",null);
			
				}catch(Exception e){
					// getSelectCount already turns its own failures into 0. This catch is reached
					// by failures outside it, such as a null user, and then the whole answer is 0.
					return 0;
				}
       // Adding 0 leaves the sum unchanged.
       return notUpNum+failNum+0;
       }	
	
	/**
	 * 获取指定的运单扫描记录
	 * @param userCode   用户的编号
	 * @param billcode   单号
	 * @param scanType   扫描的类型
	 * @param uploadFlag 上传状态
	 * @return  返回查询的指定运单记录
	 * */
		public ScanRecord getBillOrder(String userCode,String billcode,String scanType,String uploadFlag) {
		// Looks up one row by user, bill, scan type and upload flag. It returns null when nothing
		// matches or the query fails.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		ScanRecord  record = null; 
		// Selects 65 columns, from _id at index 0 to senderID at index 64. The pz, carrier,
		// invoice and nasui columns are not part of this query, so those fields stay unset on the
		// returned record.
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		sql.append("_id , ");
		sql.append("billcode, ");
		sql.append("userCode, ");
		sql.append("siteCode , ");
		sql.append("entryTime, ");
		sql.append("scanType, ");
		sql.append("uploadFlags, ");
		sql.append("senderPhone, ");
		sql.append("receiverPhone, ");
		sql.append("setPackage, ");
		sql.append("singer, ");
		sql.append("leavingReasonName, ");
		sql.append("leavingReasonCode, ");
		sql.append("clerkName, ");
		sql.append("clerkCode, ");
		sql.append("questionTypeName, ");
		sql.append("questionTypeCode, ");
		sql.append("StationName, ");
		sql.append("StationCode, ");
		sql.append("licenseName, ");
		sql.append("licenseCode, ");
		sql.append("orderOfClassName, ");
		sql.append("orderOfClassCode, ");
		sql.append("itemCategoryName, ");
		sql.append("itemCategoryCode, ");
		sql.append("expressTypeName, ");
		sql.append("expressTypeCode, ");
		sql.append("weight, ");
		sql.append("destination, ");
		sql.append("imagePath1, ");
		sql.append("imagePath2, ");
		sql.append("imagePath3, ");
		sql.append("remark, ");
		sql.append("phoneKey, ");
		sql.append("version, ");
		sql.append("reasonsFailure, ");
		sql.append("client, ");
		sql.append("processingStatus,");
		sql.append("paytype,");
		sql.append("payamount,");
		sql.append("caseNo,");
		sql.append("receiveSite,");
		sql.append("trainsPort,");
		sql.append("stowageNum,");
		sql.append("orderNum,");
		sql.append("feePackage,");
		sql.append("valuationMoney,");
		sql.append("valuationFee,");
		sql.append("otherFee,");
		sql.append("totalFee,");
		sql.append("longitude,");
		sql.append("latitude,");
		sql.append("goodsName,");
		sql.append("senderName,");
		sql.append("senderPro,");
		sql.append("senderCity,");
		sql.append("senderArea,");
		sql.append("senderAddr,");
		sql.append("recvName,");
		sql.append("recvPro,");
		sql.append("recvCity,");
		sql.append("recvArea,");
		sql.append("recvAddr,");
		sql.append("in_goods, ");
		sql.append("senderID ");
		sql.append("from TAB_SCAN_RECORD where usercode = ? ");
		sql.append("and billcode = ? ");
		sql.append("and scanType = ? ");
		// All four conditions are bound in the order userCode, billcode, scanType, uploadFlag.
		sql.append("and uploadFlags = ? ");
		
		try {
					String sql_2 = sql.toString();
				    cursor = db.rawQuery(sql_2, new String[]{
				    		userCode,
				    		billcode,
				    		scanType,
				    		uploadFlag
				    	});
				    // Only the first matching row is mapped. Any further matches are ignored.
				    if (cursor.moveToFirst()) {
					record = new ScanRecord();
					int i = -1;
					String id = String.valueOf(cursor.getInt(++i));
					record.setId(id);
					String billcode2 = cursor.getString(++i);
					record.setBillcode(billcode2);
					String userCode_2 = cursor.getString(++i);
					record.setUserCode(userCode_2);
					String siteCode = cursor.getString(++i);
					record.setSiteCode(siteCode);
					String time = cursor.getString(++i);
					record.setEntryTime(time);
					String scanType2 = cursor.getString(++i);
					record.setScanType(scanType2);
					String uploadFlags2 = cursor.getString(++i);
					record.setUploadFlags(uploadFlags2);
					String senderPhone = cursor.getString(++i);
					record.setSenderPhone(senderPhone);
					String recerverPhone = cursor.getString(++i);
					record.setReceiverPhone(recerverPhone);
					String setPackage = cursor.getString(++i);
					record.setSetPackage(setPackage);
					String singer = cursor.getString(++i);
					record.setSinger(singer);
					String reasonName = cursor.getString(++i);
					record.setLeavingReasonName(reasonName);
					String reasonCode = cursor.getString(++i);
					record.setLeavingReasonCode(reasonCode);
					String clerkName = cursor.getString(++i);
					record.setClerkName(clerkName);
					String clerkCode = cursor.getString(++i);
					record.setClerkCode(clerkCode);
					String questionName = cursor.getString(++i);
					record.setQuestionTypeName(questionName);
					String questionCode = cursor.getString(++i);
					record.setQuestionTypeCode(questionCode);
					String stationName = cursor.getString(++i);
					record.setStationName(stationName);
					String stationCode = cursor.getString(++i);
					record.setStationCode(stationCode);
					String licenseName = cursor.getString(++i);
					record.setLicenseName(licenseName);
					String licenseCode = cursor.getString(++i);
					record.setLicenseCode(licenseCode);
					String classtName = cursor.getString(++i);
					record.setOrderOfClassName(classtName);
					String classCode = cursor.getString(++i);
					record.setOrderOfClassCode(classCode);
					String categoryName = cursor.getString(++i);
					record.setItemCategoryName(categoryName);
					String categoryCode = cursor.getString(++i);
					record.setItemCategoryCode(categoryCode);
					String typeName = cursor.getString(++i);
					record.setExpressTypeName(typeName);
					String typeCode = cursor.getString(++i);
					record.setExpressTypeCode(typeCode);
					String weight = cursor.getString(++i);
					record.setWeight(weight);
					String destination = cursor.getString(++i);
					record.setDestination(destination);
					String path1 = cursor.getString(++i);
					record.setImagePath1(path1);
					String path2 = cursor.getString(++i);
					record.setImagePath2(path2);
					String path3 = cursor.getString(++i);
					record.setImagePath3(path3);
					String remark = cursor.getString(++i);
					record.setRemark(remark);
					String phoneKey = cursor.getString(++i);
					record.setPhoneKey(phoneKey);
					String version = cursor.getString(++i);
					record.setVersion(version);
					String failure = cursor.getString(++i);
					record.setReasonsFailure(failure);
					String client = cursor.getString(++i);
					record.setClient(client);
					String status = cursor.getString(++i);
					record.setProcessingStatus(status);
					String paytype = cursor.getString(++i);
					record.setPaytype(paytype);
					String payamount = cursor.getString(++i);
					record.setPayamount(payamount);
					String caseNo = cursor.getString(++i);
					record.setCaseNo(caseNo);
					String receiveSite = cursor.getString(++i);
					record.setReceiveSite(receiveSite);
					String trainsPort = cursor.getString(++i);
					record.setTrainsPort(trainsPort);
					String stowageNum = cursor.getString(++i);
					record.setStowageNum(stowageNum);
					String orderNum = cursor.getString(++i);
					record.setOrderNum(orderNum);
					String	feePackage = cursor.getString(++i);
					record.setFeePackage(feePackage);
					String valuationMoney = cursor.getString(++i);
					record.setValuationMoney(valuationMoney);
					String valuationFee = cursor.getString(++i);
					record.setValuationFee(valuationFee);
					String otherFee = cursor.getString(++i);
					record.setOtherFee(otherFee);
					String totalFee = cursor.getString(++i);
					record.setTotalFee(totalFee);
					String longitude = cursor.getString(++i);
					record.setLongitude(longitude);
					String latitude = cursor.getString(++i);
					record.setLatitude(latitude);
					String goodsName = cursor.getString(++i);
					record.setGoodsName(goodsName);
					String senderName = cursor.getString(++i);
					record.setSenderName(senderName);
					String senderPro = cursor.getString(++i);
					record.setSenderPro(senderPro);
					String senderCity = cursor.getString(++i);
					record.setSenderCity(senderCity);
					String senderArea = cursor.getString(++i);
					record.setSenderArea(senderArea);
					String senderAddr = cursor.getString(++i);
					record.setSenderAddr(senderAddr);
					String recvName = cursor.getString(++i);
					record.setRecvName(recvName);
					String recvPro = cursor.getString(++i);
					record.setRecvPro(recvPro);
					String recvCity = cursor.getString(++i);
					record.setRecvCity(recvCity);
					String recvArea = cursor.getString(++i);
					record.setRecvArea(recvArea);
					String recvAddr = cursor.getString(++i);
					record.setRecvAddr(recvAddr);
					String in_goods = cursor.getString(++i);
					record.setIn_goods(in_goods);
					// senderID is index 64, the last selected column.
					String senderID = cursor.getString(++i);
					record.setSenderID(senderID);
					}
		} catch (Exception e) {
		// Errors are printed. record then stays null, or stays half-filled if the failure came
		// partway through the mapping.
		e.printStackTrace();
		} finally {
		if(cursor != null){
		cursor.close();
		}
		db.close();
		}
		return record;
	}
	/**
	 * 更新指定用户的扫描记录
	 * @param userCode 用户的编号
	 * @param record   需要更新的扫描记录 
	 * */
	public void updateOffOrder(String userCode, ScanRecord record) {
		// Overwrites most columns of the rows matching userCode, the record's billcode and the
		// record's scanType with the record's values.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuffer sql = new StringBuffer();
		
		// There are 64 assigned columns, ending with senderID, followed by 3 where values, 67
		// arguments in all. The argument array must keep exactly this order.
		sql.append("update TAB_SCAN_RECORD set ");
		sql.append("billcode=? , ");
		sql.append("userCode=? , ");
		sql.append("siteCode =? , ");
		sql.append("entryTime=? , ");
		sql.append("scanType=? , ");
		sql.append("uploadFlags=? , ");
		sql.append("senderPhone=? , ");
		sql.append("receiverPhone=? , ");
		sql.append("setPackage=? , ");
		sql.append("singer=? , ");
		sql.append("leavingReasonName=? , ");
		sql.append("leavingReasonCode=? , ");
		sql.append("clerkName=? , ");
		sql.append("clerkCode=? , ");
		sql.append("questionTypeName=? , ");
		sql.append("questionTypeCode=? , ");
		sql.append("StationName=? , ");
		sql.append("StationCode=? , ");
		sql.append("licenseName=? , ");
		sql.append("licenseCode=? , ");
		sql.append("orderOfClassName=? , ");
		sql.append("orderOfClassCode=? , ");
		sql.append("itemCategoryName=? , ");
		sql.append("itemCategoryCode=? , ");
		sql.append("expressTypeName=? , ");
		sql.append("expressTypeCode=? , ");
		sql.append("weight=? , ");
		sql.append("destination=? , ");
		sql.append("imagePath1=? , ");
		sql.append("imagePath2=? , ");
		sql.append("imagePath3=? , ");
		sql.append("remark=? , ");
		sql.append("phoneKey=? , ");
		sql.append("version=? , ");
		sql.append("reasonsFailure=? , ");
		sql.append("client=? , ");
		sql.append("processingStatus=? , ");
		sql.append("paytype=? , ");
		sql.append("payamount=? , ");
		sql.append("caseNo=? , ");
		sql.append("receiveSite=? , ");
		sql.append("trainsPort=? , ");
		sql.append("stowageNum=? , ");
		sql.append("orderNum=? , ");
		sql.append("feePackage=? , ");
		sql.append("valuationMoney=? , ");
		sql.append("valuationFee=? , ");
		sql.append("otherFee=? , ");
		sql.append("totalFee=? , ");
		sql.append("longitude=? , ");
		sql.append("latitude=? , ");
		sql.append("goodsName=? , ");
		sql.append("senderName=? , ");
		sql.append("senderPro=? , ");
		sql.append("senderCity=? , ");
		sql.append("senderArea=? , ");
		sql.append("senderAddr=? , ");
		sql.append("recvName=? , ");
		sql.append("recvPro=? , ");
		sql.append("recvCity=? , ");
		sql.append("recvArea=? , ");
		sql.append("recvAddr=? ,");
		sql.append("in_goods=? ,");
		sql.append("senderID=? ");
		// The match uses the userCode parameter, while the userCode column is set from
		// record.getUserCode(). This lets a row be moved to another user code when the two differ.
		sql.append("where usercode =? ");
		sql.append("and billcode =? ");
		sql.append("and scanType =? ");
			try {
					// entryTime, phoneKey and version are copied from the record, unlike insert,
					// which sets phoneKey and version from the application. longitude and latitude
					// are replaced with the current user's position. senderID is stored as given,
					// without exChange.
					db.execSQL(sql.toString(),new String[]{
					record.getBillcode(),
					record.getUserCode(),
					record.getSiteCode(),
					record.getEntryTime(),
					record.getScanType(),
					record.getUploadFlags(),
					record.getSenderPhone(),
					record.getReceiverPhone(),
					record.getSetPackage(),
					record.getSinger(),
					record.getLeavingReasonName(),
					record.getLeavingReasonCode(),
					record.getClerkName(),
					record.getClerkCode(),
					record.getQuestionTypeName(),
					record.getQuestionTypeCode(),
					record.getStationName(),
					record.getStationCode(),
					record.getLicenseName(),
					record.getLicenseCode(),
					record.getOrderOfClassName(),
					record.getOrderOfClassCode(),
					record.getItemCategoryName(),
					record.getItemCategoryCode(),
					record.getExpressTypeName(),
					record.getExpressTypeCode(),
					record.getWeight(),
					record.getDestination(),
					record.getImagePath1(),
					record.getImagePath2(),
					record.getImagePath3(),
					record.getRemark(),
					record.getPhoneKey(),
					record.getVersion(),
					record.getReasonsFailure(),
					record.getClient(),
					record.getProcessingStatus(),
					record.getPaytype(),
					record.getPayamount(),
					record.getCaseNo(),
					record.getReceiveSite(),
					record.getTrainsPort(),
					record.getStowageNum(),
					record.getOrderNum(),
					record.getFeePackage(),
					record.getValuationMoney(),
					record.getValuationFee(),
					record.getOtherFee(),
					record.getTotalFee(),
					application.getUser_2().getPosX(),
					application.getUser_2().getPosY(),
					record.getGoodsName(),
					record.getSenderName(),
					record.getSenderPro(),
					record.getSenderCity(),
					record.getSenderArea(),
					record.getSenderAddr(),
					record.getRecvName(),
					record.getRecvPro(),
					record.getRecvCity(),
					record.getRecvArea(),
					record.getRecvAddr(),
					record.getIn_goods(),
				    record.getSenderID(),
				    userCode,
				    record.getBillcode(),
				    record.getScanType()
			});
			} catch (Exception e) {
				// A failed update is printed only. The caller gets no signal.
				e.printStackTrace();
			} finally {
				db.close();
			}
              
	}
	
	/**
	 *按各记录自身的上报状态批量更新
	 *
	 */
	public void updateStatus(List<ScanRecord> list) {

		// Unlike updateStatus(list, flag), each record supplies its own new uploadFlags, so one
		// batch can set different statuses.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			// Each record changes the rows matching its userCode, billcode and scanType. A failure
			// rolls back the whole batch through the finally block.
			for (int i = 0; i < list.size(); i++) {
				String sql = "update TAB_SCAN_RECORD set uploadFlags =? where userCode=? and billcode=? and scanType=?";
				
				db.execSQL(sql, new String[]{
						list.get(i).getUploadFlags(),
						list.get(i).getUserCode(),
						list.get(i).getBillcode(),
						list.get(i).getScanType()
				});

			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
					e.printStackTrace();
		} finally {
					db.endTransaction();
					db.close();

		}


		
	}
	
	/**
	 *按指定的用户和扫描类型批量更新列表中运单的上报状态
	 *@param list 扫描记录列表
	 *@param flag 上报标识
	 *@param userCode 用户编号
	 *@param scanType 扫描类型
	 */
	public void updateHpStatus(List<ScanRecord> list,String flag,String userCode,String scanType) {
		// The flag, userCode and scanType come from the parameters. Only billcode is read from
		// each list element, so the elements' own user and scan type are ignored.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				String sql = "update TAB_SCAN_RECORD set uploadFlags =? where userCode=? and billcode=? and scanType=?";
				// Argument order follows the placeholders: new flag, then userCode, billcode and
				// scanType.
				db.execSQL(sql, new String[]{
						flag,
						userCode,
						list.get(i).getBillcode(),
						scanType
				});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
