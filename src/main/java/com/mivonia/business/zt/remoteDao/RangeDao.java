/*
 * Client calls for range records. Each method posts one request through HttpClientUtil and packs
 * the server's reply into the inherited resultDesc. The steps match OrderDao: fill data_params on
 * the shared reqJson envelope, serialize it into the form field data, post it, parse the JSON
 * reply, and decode its data only when success is the string true. Parameters are encoded in
 * different ways: two methods use a fresh default Gson for the range, one uses the inherited gson,
 * and the detail lookup sends its id string without encoding it.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Range;
import com.mivonia.business.zt.bean.RangeDetail;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 揽件Dao
 * @ClassName: RangeDao
 */
public class RangeDao extends BaseDao{

	/**
	 * The context goes to the superclass; gson, reqJson, resultDesc and the endpoint constants
	 * used below are inherited fields.
	 */
	public RangeDao(Context context) {
		super(context);
	}
	
	 /**
     * 获取城市信息
     * @param range
     * @return
     */
	public ResultDesc findCityByCode(Range range) {
		resultDesc = new ResultDesc();
		// A new default Gson serializes the range, so any settings on the inherited gson do not
		// apply to these parameters; the envelope on the next line is still serialized with gson.
		String data_params = new Gson().toJson(range);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_CITYBYCODE, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// Reply data decodes into a Range; a null data string gives a null Range.
			Range r = gson.fromJson(d, Range.class);
			resultDesc.setCode(code);
			resultDesc.setData(r);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	
	 /**
     * 获取揽件总数
     * @param range
     * @return
     */
	public ResultDesc findRangeCount(Range range) {
		resultDesc = new ResultDesc();
		// As in findCityByCode, a fresh default Gson encodes the parameters.
		String data_params = new Gson().toJson(range);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_RANGECOUNT, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			resultDesc.setCode(code);
			// The count is returned as the raw data string, not parsed into a number, so callers
			// do that conversion themselves.
			resultDesc.setData(d);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
    
	
	 /**
     * 分页获取列表
     * @param range
     * @return
     */
	public ResultDesc findRangePage(Range range) {
		resultDesc = new ResultDesc();
		// Here the inherited gson encodes the range, unlike the two methods above.
		String data_params = gson.toJson(range);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_RANGEPAGE, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// TypeToken keeps the List<Range> element type, so each element is built as a Range.
			List<Range> rs = gson.fromJson(d, new TypeToken<List<Range>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(rs);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	 /**
     * 获取揽件详情
     * @param id
     * @return
     */
	public ResultDesc findRangeDetail(String id) {
		resultDesc = new ResultDesc();
		// The id goes in unchanged, without gson encoding, so data_params holds the bare id text
		// and not a JSON string: id 42 is sent as 42, not as "42".
		reqJson.setData_params(id);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_RANGEDETAIL, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// The detail reply decodes into RangeDetail, a different type from the Range used by
			// the list and count calls.
			RangeDetail r = gson.fromJson(d, RangeDetail.class);
			resultDesc.setCode(code);
			resultDesc.setData(r);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

}
