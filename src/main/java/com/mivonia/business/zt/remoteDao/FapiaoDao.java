/*
 * Sends invoice and taxpayer records to the phone actions under URL and turns each reply into a
 * ResultDesc. Each method serializes its bean into the shared reqJson envelope, posts the envelope
 * as form field "data" in UTF-8, and then branches on the reply's "success" string. Network errors
 * go through ExceptionCode, and unparseable replies give the json_error text. Failures always
 * describe themselves through returnDesc with the server code.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Fapiao;
import com.mivonia.business.zt.bean.FapiaoNsr;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FapiaoDao extends BaseDao {

	public FapiaoDao(Context context) {
		super(context);
	}

	/** 开票信息 */
	public ResultDesc insertFapiao(Fapiao fp) {
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		String data_params = gson.toJson(fp);
		// data_params is set on the shared reqJson before it is serialized, so the envelope
		// carries this record and replaces whatever the previous call left there.
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(URL + "/phone/insertFaPiao.action", params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if("true".equals(success)) {
			// The data field is returned as a raw string, not parsed into a bean.
			String data = getJson(jsonObject, "data");
			resultDesc.setCode(code);
			resultDesc.setData(data);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	/** 新增纳税人 */
	public ResultDesc insertNsr(FapiaoNsr f) {
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		String data_params = gson.toJson(f);
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(URL + "/phone/insertNsr.action", params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if("true".equals(success)) {
			// As in insertFapiao, the new taxpayer's data comes back as an unparsed string.
			String data = getJson(jsonObject, "data");
			resultDesc.setCode(code);
			resultDesc.setData(data);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	/** 查询纳税人列表 */
	public ResultDesc queryNsrList(FapiaoNsr f) {
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		// The FapiaoNsr is serialized whole and sent as the query.
		String data_params = gson.toJson(f);
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(URL + "/phone/findTaxpayer.action", params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if("true".equals(success)) {
			String json = getJson(jsonObject, "data");
			// The list conversion sits outside any try, so a data field that is not a taxpayer
			// array throws to the caller instead of setting a description.
			List<FapiaoNsr> list = gson.fromJson(json,
					new TypeToken<List<FapiaoNsr>>() {
					}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			// The code is set on the result on failure as well as on success.
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
}
