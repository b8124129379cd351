/*
 * Sends user feedback and fetches the feedback list using the same envelope-and-post steps as the
 * other request classes, with endpoints from the inherited INSERT_FEEDBACK and QUERY_SUGGESTION
 * constants. Success requires the reply's success field to be exactly "true"; otherwise the code
 * is kept and returnDesc supplies the description.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Feedback;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SuggestionDao extends BaseDao {
	public SuggestionDao(Context context) {
		super(context);
	}

	/**
	 * On success, the reply's data is read as a User, not as a Feedback, and that User becomes the
	 * result data.
	 */
	public ResultDesc sendSuggestion(Feedback feedback) {
		resultDesc = new ResultDesc();
		String json = gson.toJson(feedback);
		reqJson.setData_params(json);// 调取json
		String url = INSERT_FEEDBACK;
		String requestJsonStr = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", requestJsonStr);// 把第一层json调至调取总json里面
		String response = "";
		try {
			response = HttpClientUtil.post(url, params, "UTF-8");
		} catch (Exception e) {
			// A network failure leaves the code unset and only fills the description from
			// ExceptionCode.
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject obj = null;
		try {
			obj = new JSONObject(response);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(obj, "code");
		String success = getJson(obj, "success");
		if ("true".equals(success)) {
			String data = getJson(obj, "data");
			User user = gson.fromJson(data, User.class);
			resultDesc.setCode(code);
			resultDesc.setData(user);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}


	/**
	 * Lists feedback for the given user, sending the whole serialized User inside the envelope.
	 */
	public ResultDesc checkSuggestionList(User user) {
		resultDesc = new ResultDesc();
		String json = gson.toJson(user);
		reqJson.setData_params(json);// 调取json
		String url = QUERY_SUGGESTION;
		String requestJsonStr = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", requestJsonStr);// 把第一层json调至调取总json里面
		String response = "";
		try {
			response = HttpClientUtil.post(url, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject obj = null;
		try {
			obj = new JSONObject(response);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(obj, "code");
		String success = getJson(obj, "success");
		if ("true".equals(success)) {
			String data = getJson(obj, "data");
			// The TypeToken preserves List<Feedback> so elements are built as Feedback objects; an
			// empty data value gives a null list.
			Type type = new TypeToken<List<Feedback>>() {
			}.getType();
			List<Feedback> feedbackList = gson.fromJson(data, type);
			resultDesc.setData(feedbackList);
			resultDesc.setCode(code);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

}
