/*
 * Fetches notice data for a carrier: a count summary and a list, both keyed by a User, and one
 * notice's detail by id. Each method puts its parameters into the shared reqJson envelope, posts
 * it as form field "data" in UTF-8, and reads the reply's "success" string. Network errors go
 * through ExceptionCode, unparseable replies give json_error, and failures use returnDesc(code).
 * The methods differ only in the endpoint and in how the data field is turned into a result.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Bulletin;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeDao extends BaseDao {

	public NoticeDao(Context context) {
		super(context);
	}

	/** 根据承运商在线查询公告类型各条数 */
	public ResultDesc findNoticeCount(User user) {
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		// The whole User is serialized as the query.
		String data_params = gson.toJson(user);
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(FIND_NOTICECOUNT, params, "UTF-8");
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
		if ("true".equals(success)) {
			// The counts come back as the raw data string; callers parse it themselves.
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

	/** 承运商查询公告List */
	public ResultDesc findNoticeList(User user) {
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		String data_params = gson.toJson(user);
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(FIND_NOTICELIST, params, "UTF-8");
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
		if ("true".equals(success)) {
			String json = getJson(jsonObject, "data");
			// The conversion to a Bulletin list is outside any try, so malformed data throws to
			// the caller.
			List<Bulletin> list = gson.fromJson(json,
					new TypeToken<List<Bulletin>>() {
					}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

	/** 承运商查询公告详情 */
	public ResultDesc findNoticeDetail(String noticeId) {
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		// The id goes into the envelope as it is, not JSON-encoded, so the server gets the bare
		// string in data_params.
		String data_params = noticeId;
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(FIND_NOTICEDETAIL, params, "UTF-8");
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
		if ("true".equals(success)) {
			String json = getJson(jsonObject, "data");
			// gson.fromJson returns null for a null string, so a success reply without data gives
			// a success result with null data.
			Bulletin bulletin = gson.fromJson(json, Bulletin.class);
			resultDesc.setCode(code);
			resultDesc.setData(bulletin);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			// As elsewhere, the server's own message is not used on failure.
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

}
