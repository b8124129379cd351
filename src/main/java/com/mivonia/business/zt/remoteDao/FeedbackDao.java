/*
 * Submits carrier feedback: the Feedback bean is wrapped in the shared reqJson envelope and posted
 * as form field "data" to INSERT_FEEDBACK. The reply's "success" string decides the ResultDesc,
 * which holds only the code on success.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Feedback;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackDao extends BaseDao{

	public FeedbackDao(Context context) {
		super(context);
	}
	
	/** 承运商提交反馈*/
	public ResultDesc insertFeedback(Feedback feedback){
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		String data_params = gson.toJson(feedback);
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(INSERT_FEEDBACK, params, "UTF-8");
		} catch (Exception e) {
			// Network errors return early with ExceptionCode text; a reply that is not a JSON
			// object returns the json_error text.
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
		if("true".equals(success)){
			resultDesc.setCode(code);
			resultDesc.setSuccess(true);
		}else{
			resultDesc.setCode(code);
			// Failure text comes from returnDesc(code), not from the reply.
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

}
