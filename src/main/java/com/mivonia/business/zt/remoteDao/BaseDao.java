/*
 * Shared base for the remote data-access classes. Its constructor reads the server address and
 * identifiers from the application config, builds a request envelope and resolves every endpoint
 * URL. Subclasses then serialize a bean into that envelope, post it, and turn the reply or failure
 * into a ResultDesc. getJson and getBooleanJson read reply fields without throwing, ExceptionCode
 * maps transport exceptions to localized messages, and returnDesc maps numeric server codes to
 * messages. The static URL, gson and junit are shared by all instances, while reqJson and
 * resultDesc belong to one instance and are rewritten on each request, so two overlapping requests
 * on one instance share them.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.junit.test.JunitTest;
import com.junit.test.TestData;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.Log;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.util.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.codehaus.jettison.json.JSONException;
import org.json.JSONObject;

public class BaseDao {
	
	/**
	 * Used for every localized message lookup in ExceptionCode, returnDesc and the subclasses, so
	 * it must be non-null for the life of the instance.
	 */
	protected Context context;
	/**
	 * One Gson is shared by every subclass and instance to serialize request beans and the
	 * envelope and to parse reply data.
	 */
	protected static Gson gson = new Gson();
	/**
	 * Filled from the application config in the constructor; versionCode and phoneKey hold the
	 * string forms of values read there.
	 */
	protected String systemID, AppId, CmpId, versionCode, phoneKey;
	/**
	 * Created once per instance with systemID; each request method overwrites its data_params
	 * before serializing it, so it carries the payload of the latest call.
	 */
	protected ReqJson reqJson;
	/**
	 * Each request method replaces it with a fresh ResultDesc first and returns it, so fields from
	 * an earlier call never carry over.
	 */
	protected ResultDesc resultDesc;
	/**
	 * Static, so every constructor overwrites it from config; all instances, and the literal paths
	 * the subclasses append to it, use the value read by the most recent construction.
	 */
	public static String URL;
	/**
	 * Each endpoint is URL plus a suffix from junit.test for one TestData index, assigned only in
	 * setURL, so all of them stay null until the constructor reaches that call.
	 */
	public String 
		FIND_ALLSITE,// 查询所有站点
		FIND_COURISER,// 查询快递员
		FIND_CARID,//查询车次
		FIND_REASON,//查询破损类型
		APP_URL,//检查更新
		UPLOAD_FILE,//上传签收图片
		INSERT_ORDER,//插入订单信息
		DELETE_ORDER,//删除订单
		FIND_PIECESCOUNT,//查询集件数量
		FIND_PIECESSENDLIST,//根据鞋架号查询发件集件列表
		FIND_PIECESSENDDETAIL,//根据快递单号查询发件集件信息
		FIND_PIECESRECEIVERLIST,//根据鞋架号查询收件集件列表
		FIND_PIECESRECEIVERDETAIL,//根据快递单号查询收件集件信息
		GET_ORDERCODE,//获取快递单号（极光）
		LOGIN,
		GET_OPEN_PRODUCT,//是否开启产品
		QUERY_SUGGESTION,//查询不合理的运送物品信息
		IS_TICKET,//是否有票
		ABNORMAL_SIGN,//异常标记 
		TRUCK_FORECASE_QUERY,//按票号查询货单信息
		QUERY_CAR_NUMBER,//货单列表查询
		CHECK_LIST_NUMBER;//	查询车次取货单号
	
	/**
	 * 消息相关
	 */
	public String 
		UPDATE_PASSWORD,//修改密码
		FIND_NOTICECOUNT,//查询消息数量
		FIND_NOTICELIST,//查询消息列表分页
		FIND_NOTICEDETAIL,//查询消息详情
		INSERT_FEEDBACK;//信息反馈
	
	/**
	 * 查询最新版本
	 */
	public String 
		FIND_MAX_VERSION;
	/**
	 *电子锁
	 */
	public String
	   FIND_GPSSITE;
	/**
	 * 查询货物轨迹
	 */
	public String
		FIND_TRACK;
	
	/**
	 * 计算运费
	 */
	public String
		FIND_FARE;
	/**
	 * 查询币种
	 */
	public String
		FIND_CURRENCY;
	/**
	 * 查询问题件类型
	 */
	public String
		FIND_PROBLEMTYPE;
	/**
	 * 查询客户名称
	 */
	public String
		FIND_CLIENT;
	/**
	 * 查询快件类型
	 */
	public String
		FIND_EXPRESSTYPE;
	/**
	 * 查询货物类型
	 */
	public String
		FIND_GOODSTYPE;
	/**
	 * 查询目的地
	 */
	public String
		FIND_DESTINATION;
	/**
	 * 获取快递分类
	 */
	public String
		FIND_ORDEROFCLASS;
	
	/**
	 * 根据邮编查城市
	 */
	public String
		FIND_CITYBYCODE;
	
	/**
	 * 根据邮编查问题件
	 */
	public String FIND_RANGECOUNT;
	public String FIND_RANGEPAGE;
	public String FIND_RANGEDETAIL;
	/**
	 * 根据快递单号查状态
	 */
	public String FIND_ORDER_STATUS;
	
	/**
	 * 根据站点编号查询站点
	 */
	public String FIND_TRAIN_STATION;
	/**
	 * 根据出发站和目的站查询车次链表
	 */
	public String FIND_TRAIN_NUM;
	
	public String FIND_ORDER_LIST;
	/**
	 * 查询单个票号车次的座位情况
	 */
	public String FIND_ORDER_INFO;
	/**
	 * 获取所有省份城市信息
	 */
	public String FIND_PROVINCE_CITY;

	/**
	 * Created by the first constructor that finds it null and then reused by every later instance.
	 */
	public static JunitTest junit;
	
	public BaseDao(Context context) {
		this.context = context;
		// The application context must be a MyApplication, otherwise this cast throws
		// ClassCastException and no instance is built.
		MyApplication app = (MyApplication) context.getApplicationContext();
				URL = app.getConfig().getURL();
				Log.d("test", "BaseDao URL=="+URL);
		
		systemID = app.getConfig().getSystemID();
		AppId = app.getConfig().getAppid();
		CmpId = app.getConfig().getCmpid();
		// Built after systemID is read because the envelope takes it; every request from this
		// instance reuses this one object.
		reqJson = new ReqJson(systemID);
		versionCode = String.valueOf(app.getSystemVersionCode());
		
		phoneKey = String.valueOf(Utils.getPhoneSign(context));
		
		// Must exist before setURL runs, since every endpoint suffix comes from it.
		if (junit == null) {
			junit = new JunitTest();
		}
		
		// Runs last because it reads both URL and junit, which the preceding lines set.
		setURL();
	}
	
	/**
	 * No separator is inserted between URL and the suffix, so the joined text is exactly the two
	 * strings back to back; changing the base address changes every endpoint at once.
	 */
	private  void setURL(){
		FIND_ALLSITE = URL + junit.test(TestData.S_1.getIndex());
		
		FIND_COURISER = URL +junit.test(TestData.S_2.getIndex());
		
		FIND_CARID = URL +junit.test(TestData.S_3.getIndex());
		
		
		FIND_REASON = URL +junit.test(TestData.S_4.getIndex());
		
		
		APP_URL = URL + junit.test(TestData.S_5.getIndex());
		
		
		UPLOAD_FILE = URL + junit.test(TestData.S_6.getIndex());
		
		
		INSERT_ORDER = URL + junit.test(TestData.S_7.getIndex());
		
		
		DELETE_ORDER = URL +junit.test(TestData.S_8.getIndex());
		
		
		FIND_PIECESCOUNT = URL +junit.test(TestData.S_9.getIndex());
		
		
		FIND_PIECESSENDLIST = URL +junit.test(TestData.S_10.getIndex());
		
		
		FIND_PIECESSENDDETAIL = URL +junit.test(TestData.S_11.getIndex());
		
		
		FIND_PIECESRECEIVERLIST = URL +junit.test(TestData.S_12.getIndex());
		
		
		FIND_PIECESRECEIVERDETAIL = URL +junit.test(TestData.S_13.getIndex());
		
		
		GET_ORDERCODE = URL +junit.test(TestData.S_14.getIndex());
		
		
		LOGIN = URL + junit.test(TestData.S_15.getIndex());
		
		
		UPDATE_PASSWORD = URL + junit.test(TestData.S_16.getIndex());
		
	
		FIND_NOTICECOUNT = URL + junit.test(TestData.S_17.getIndex());
		
		
		FIND_NOTICELIST = URL + junit.test(TestData.S_18.getIndex());
		
		
		FIND_NOTICEDETAIL = URL + junit.test(TestData.S_19.getIndex());
		
	
		INSERT_FEEDBACK = URL + junit.test(TestData.S_20.getIndex());
		
	
		FIND_MAX_VERSION = URL +junit.test(TestData.S_21.getIndex());
		

		FIND_GPSSITE = URL + junit.test(TestData.S_22.getIndex());
		
		FIND_TRACK = URL + junit.test(TestData.S_23.getIndex());
		
		FIND_FARE = URL + junit.test(TestData.S_24.getIndex());
		
		FIND_CURRENCY = URL + junit.test(TestData.S_25.getIndex());
		
		FIND_PROBLEMTYPE = URL + junit.test(TestData.S_26.getIndex());
		
		FIND_CLIENT = URL + junit.test(TestData.S_27.getIndex());
		
		FIND_EXPRESSTYPE = URL + junit.test(TestData.S_28.getIndex());
		
		FIND_GOODSTYPE = URL + junit.test(TestData.S_29.getIndex());
		
		FIND_DESTINATION = URL + junit.test(TestData.S_30.getIndex());
		
		FIND_ORDEROFCLASS = URL + junit.test(TestData.S_31.getIndex());
		
		FIND_CITYBYCODE = URL + junit.test(TestData.S_32.getIndex());
		
		FIND_RANGECOUNT = URL + junit.test(TestData.S_33.getIndex());
		
		FIND_RANGEPAGE = URL + junit.test(TestData.S_34.getIndex());
		
		FIND_RANGEDETAIL = URL + junit.test(TestData.S_35.getIndex());
		
		FIND_ORDER_STATUS = URL + junit.test(TestData.S_36.getIndex());
		
		FIND_TRAIN_STATION = URL + junit.test(TestData.S_37.getIndex());
		
		FIND_TRAIN_NUM = URL + junit.test(TestData.S_38.getIndex());
		
		FIND_ORDER_LIST = URL + junit.test(TestData.S_39.getIndex());

		FIND_ORDER_INFO = URL + junit.test(TestData.S_40.getIndex());
		
		FIND_PROVINCE_CITY = URL + junit.test(TestData.S_41.getIndex());
		
		GET_OPEN_PRODUCT = URL + junit.test(TestData.S_42.getIndex());
		
		QUERY_SUGGESTION = URL + junit.test(TestData.S_43.getIndex());
		
		IS_TICKET = URL + junit.test(TestData.S_44.getIndex());
		
		ABNORMAL_SIGN = URL + junit.test(TestData.S_45.getIndex());
		
		TRUCK_FORECASE_QUERY = URL + junit.test(TestData.S_46.getIndex());
		
		QUERY_CAR_NUMBER = URL + junit.test(TestData.S_47.getIndex());
		
		CHECK_LIST_NUMBER = URL + junit.test(TestData.S_48.getIndex());
	}
	
	/**
	 * Returns "" when the key is absent, its value is null or any exception occurs. Android's
	 * org.json getString converts non-string values to text, so a boolean true in the reply comes
	 * back as "true", which is what the subclasses compare against.
	 */
	public String getJson(JSONObject json, String key) {
		String res = "";
		try {
			res = json.getString(key);
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Returns false when the key is absent or its value cannot be read as a boolean, so a missing
	 * flag reads the same as an explicit false.
	 */
	public Boolean getBooleanJson(JSONObject json, String key) {
		Boolean res = false;
		try {
			res = json.getBoolean(key);
		} catch (Exception e) {
		}
		return res;
	}
	
	
	/**
	 * Branch order matters: SocketTimeoutException and ConnectTimeoutException are both
	 * IOException subclasses, so they must be tested before the IOException branch or they would
	 * get the generic networkError text. HttpException is not an IOException and gets its own
	 * check. Anything unmatched, including runtime exceptions, falls back to canNotGetConnected.
	 */
	public String ExceptionCode(Exception e){
		
		if(e instanceof HttpException){
			return context.getString(R.string.networkFailure);
		}else if(e  instanceof SocketTimeoutException){
			return context.getString(R.string.responseTimeout);
		}else if(e instanceof ConnectTimeoutException){
			return context.getString(R.string.requestTimeout);
		}else if(e instanceof IOException){
			return context.getString(R.string.networkError);
		}else if(e instanceof JSONException){
			return context.getString(R.string.json_error);
		}else if(e instanceof JsonSyntaxException){
			return context.getString(R.string.json_error);
		}else
		return context.getString(R.string.canNotGetConnected);
	}
	

	/**
	 * Integer.parseInt throws NumberFormatException, not caught here, for an empty or non-numeric
	 * code, such as the "" getJson returns when a reply has no code. A numeric code with no case,
	 * such as 999, yields "". Codes 104 to 107 all share the networkAnomaly text.
	 */
	public String returnDesc(String code) {
		String desc = "";
		switch (Integer.parseInt(code)) {
		case 100:
			desc = context.getString(R.string.loginSuccess);
			break;
		case 101:
			desc = context.getString(R.string.networkFailure);
			break;
		case 102:
			desc = context.getString(R.string.responseTimeout);
			break;
		case 103:
			desc = context.getString(R.string.requestTimeout);
			break;
		case 104:
			desc = context.getString(R.string.networkAnomaly);
			break;
		case 105:
			desc = context.getString(R.string.networkAnomaly);
			break;
		case 106:
			desc = context.getString(R.string.networkAnomaly);
			break;
		case 107:
			desc = context.getString(R.string.networkAnomaly);
			break;
		case 111:
			desc = context.getString(R.string.noPower);
			break;
		case 200:
			desc = context.getString(R.string.findData);
			break;
		case 210:
			desc = context.getString(R.string.addSuccess);
			break;
		case 211:
			desc = context.getString(R.string.addFails);
			break;
		case 220:
			desc = context.getString(R.string.updateSuccess);
			break;
		case 222:
			desc = context.getString(R.string.modify_error_222);
			break;
		case 230:
			desc = context.getString(R.string.deleteSuccess);
			break;
		case 300:
			desc = context.getString(R.string.noData);
			break;
		case 301:
			desc = context.getString(R.string.accountFormatError);
			break;
		case 302:
			desc = context.getString(R.string.pwdError);
			break;
		case 303:
			desc = context.getString(R.string.noSiteCode);
			break;
		case 304:
			desc = context.getString(R.string.noUserCode);
			break;
		case 305:
			desc = context.getString(R.string.newVersion);
			break;
		case 306:
			desc = context.getString(R.string.operateFail);
			break;
		case 307:
			desc = context.getString(R.string.uploadSuccess);
			break;
		case 308:
			desc = context.getString(R.string.noImei);
			break;
		case 309:
			desc = context.getString(R.string.dateFormatError);
			break;
		case 310:
			desc = context.getString(R.string.noRateDate);
			break;
		case 311:
			desc = context.getString(R.string.noTrackUrl);
			break;
		case 312:
			desc = context.getString(R.string.noUploadParam);
			break;
		case 313:
			desc = context.getString(R.string.noSaveUrl);
			break;
		case 314:
			desc = context.getString(R.string.createXml);
			break;
		case 315:
			desc = context.getString(R.string.uploadFail);
			break;
		case 316:
			desc = context.getString(R.string.nowest_version);
			break;
		case 318:
			desc = context.getString(R.string.code_318);
			break;
		case 319:
			desc = context.getString(R.string.code_319);
			break;
		case 320:
			desc = context.getString(R.string.code_320);
			break;
		case 321:
			desc = context.getString(R.string.code_321);
			break;
		case 330:
			desc = context.getString(R.string.code_330);
			break;
		case 331:
			desc = context.getString(R.string.code_331);
			break;
		case 333:
			desc = context.getString(R.string.code_333);
			break;
		case 400:
			desc = context.getString(R.string.inputParamError);
			break;
		case 401:
			desc = context.getString(R.string.signParamError);
			break;
		case 402:
			desc = context.getString(R.string.outParamError);
			break;
		case 403:
			desc = context.getString(R.string.systemParamError);
			break;
		case 500:
			desc = context.getString(R.string.systemError);
			break;
		case 600:
			desc = context.getString(R.string.code_600);;
			break;
		case 900:
			desc = context.getString(R.string.code_900);
			break;
		case 901:
			desc = context.getString(R.string.code_901);
			break;
		case 990:
			desc = context.getString(R.string.code_is_save_990);
			break;
		case 1000:
			desc = context.getString(R.string.phoneOutCount);
			break;
		case 1001:
			desc = context.getString(R.string.phoneError);
			break;
		case 4140:
			desc = context.getString(R.string.ServiceError);
			break;
		case 4141:
			desc = context.getString(R.string.ifGetPieces);
			break;		
		case 10001:
			desc = context.getString(R.string.code_10008);
			break;
		case 10003:
			desc = context.getString(R.string.code_10003);
			break;
		case 10004:
			desc = context.getString(R.string.code_10004);
			break;
		case 10005:
			desc = context.getString(R.string.code_10005);
			break;
		case 10008:
			desc = context.getString(R.string.code_10008);
			break;
		default:
			desc = "";
			break;
		}
		return desc;
	}
	
	/**
	 * 获取一个格式化的日期字符串
	 * 
	 * @param pattern
	 * @return
	 */
	protected String getTimeStr(String pattern) {
		// A new SimpleDateFormat per call keeps instances from being shared, since that class is
		// not thread-safe. A pattern such as "yyyy/MM/dd HH:mm:ss" gives the current time in the
		// default time zone, and an invalid pattern throws IllegalArgumentException to the caller.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
	
	/**
	 * MD5加密后进行Base64加密
	 * 
	 * @param paramStr
	 * @return
	 */
	public String md5AndBase64Encoding(String paramStr) {
		// Stays "" if any step fails, including a null paramStr, so callers get an empty string
		// rather than an exception.
		String base64Str = "";
		try {
			byte[] paramBytes = paramStr.getBytes("UTF-8");
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(paramBytes);
			// MD5 always yields 16 bytes; 16 = 5 full groups of 3 plus 1 leftover byte, so Base64
			// gives 6 groups of 4, that is 24 characters ending in "==".
			byte[] md5Bytes = md5.digest();
			// Base64 output is plain ASCII, so decoding it with the platform default charset
			// produces the same text on ASCII-compatible platforms.
			base64Str = new String(Base64.encodeBase64(md5Bytes));
		} catch (Exception e) {
            e.printStackTrace();
		}

		return base64Str;
	}

	
}
