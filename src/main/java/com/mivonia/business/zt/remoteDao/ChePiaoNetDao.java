/*
 * Posts railway-ticket tracking requests to two fixed paths under the shared base URL. Each method
 * wraps the request bean in the instance's envelope as the "data" form field and posts it. It
 * parses the reply as JSON and returns a ResultDesc: on success it holds the code plus the parsed
 * data, and on failure the code plus its returnDesc message. Transport failures get ExceptionCode
 * text and unparsable replies get json_error.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.chepiao.MSDTrackingItem;
import com.mivonia.business.zt.bean.chepiao.MSDTrackingReq;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChePiaoNetDao extends BaseDao {

	public ChePiaoNetDao(Context context) {
		super(context);
	}
	
	/**
	 * 车票收货查询
	 * 
	 * @param paramReq
	 * <ul>
	 * <li>type : 查询类型 0 : 单票 1 : 整车 </li> 
	 * <li>trainNo : 车次</li>
	 * <li>ticketNo : 票号</li> 
	 * <li>appId</li> 
	 * <li>cmpId</li> 
	 * <li>imeiNo</li> 
	 * <li>loginNo</li> 
	 * </ul>
	 * @return
	 */
	public ResultDesc queryWaitSignOrderList(MSDTrackingItem paramReq){		
		resultDesc = new ResultDesc();
		
		String jsonStr = gson.toJson(paramReq);
		reqJson.setData_params(jsonStr);
		String json = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", json);
		String result = null;
		try {
			// The path is appended to the static URL here rather than taken from a field set in
			// setURL.
			result = HttpClientUtil.post(URL + "/phone/queryWaitSignOrderList.action", params, "UTF-8");
		} catch (Exception e) {
			String desc = ExceptionCode(e);
			resultDesc.setDesc(desc);
			return resultDesc;
		}
		JSONObject jsonObj;
		try {
			// Kept in its own try so an unparsable body yields json_error with no code, distinct
			// from a server-reported failure.
			jsonObj = new JSONObject(result);
		}catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(jsonObj, "code");
		// Only the text "true" counts as success; a missing key, "false" or any other value takes
		// the failure branch.
		boolean success = "true".equals(getJson(jsonObj, "success"));
		if (success) {
			String data = getJson(jsonObj, "data");

			// An empty "data" makes Gson return null, so the result can be marked successful while
			// holding a null list.
			List<MSDTrackingItem> mSysDictList = gson.fromJson(data, new TypeToken<List<MSDTrackingItem>>(){}.getType());

			resultDesc.setCode(code);
			resultDesc.setData(mSysDictList);
			resultDesc.setSuccess(true);
		}else{
			resultDesc.setCode(code);
			// The failure message comes from returnDesc, which throws NumberFormatException if the
			// reply carried no numeric code.
			resultDesc.setDesc(returnDesc(code));
		}
		
		return resultDesc;
	}
	
	/**
	 * 上传签收扫描结果
	 * 
	 * @param paramReq
	 * <ul>
	 * <li>forecastNo  : 预报编号(预报编号为空表示单票)</li> 
	 * <li>appId</li> 
	 * <li>cmpId</li> 
	 * <li>imeiNo</li> 
	 * <li>loginNo</li> 
	 * 
	 * <li>billNo : 票号</li>
	 * <li>combineNo : 组合单号</li> 
	 * <li>signTime : 签收时间(格式：yyyy/MM/dd HH:mm:ss)</li> 
	 * 
	 * <li>longitude : 经度</li> 
	 * <li>latitude : 纬度</li> 
	 * 
	 * <li>remark : 备注</li> 
	 * 
	 * <li>fileName : 签收照片原文件名</li> 
	 * <li>fileMd5 : 签收照片md5</li> 
	 * <li>tempRandom : 随机数</li> 
	 * </ul>
	 * @return
	 */
	public ResultDesc signScanDataUpload(MSDTrackingReq paramReq){
		resultDesc = new ResultDesc();
		
		String jsonStr = gson.toJson(paramReq);
		reqJson.setData_params(jsonStr);
		String json = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", json);
		String result = null;
		try {
			result = HttpClientUtil.post(URL + "/phone/signScanDataUpload.action", params, "UTF-8");
		} catch (Exception e) {
			String desc = ExceptionCode(e);
			resultDesc.setDesc(desc);
			return resultDesc;
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
		}catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(jsonObj, "code");
		boolean success = "true".equals(getJson(jsonObj, "success"));
		if (success) {
			String data = getJson(jsonObj, "data");

			resultDesc.setCode(code);
			// The data field is stored as the raw reply string, not parsed into a bean.
			resultDesc.setData(data);
			resultDesc.setSuccess(true);
		}else{
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		
		return resultDesc;
	}

}
