/*
 * Posts a TruckForecastQueryBean inside the reqJson envelope to CHECK_LIST_NUMBER and maps the
 * reply's success flag, code and desc onto a ResultDesc.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.Log;
import com.mivonia.business.zt.bean.TruckForecastQueryBean;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 装车校验
 */

public class LoadingCartCheckDao extends BaseDao {

	public LoadingCartCheckDao(Context context) {
		super(context);
	}

	/** 校验清单号 */
	public ResultDesc checkNo(TruckForecastQueryBean c) {
		resultDesc = new ResultDesc();
		JSONObject jsonObject = null;
		// The bean is serialized with a new default Gson, so any configuration on the inherited
		// gson applies only to the envelope.
		String data_params =  new Gson().toJson(c);
		reqJson.setData_params(data_params);
		String content = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", content);
		String result;
		try {
			result = HttpClientUtil.post(CHECK_LIST_NUMBER, params, "UTF-8");
			// The raw reply is logged under the tag "test" before parsing.
			Log.d("test", "装车校验清单号json==" + result);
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
		String desc = getJson(jsonObject, "desc");
		String success = getJson(jsonObject, "success");
		if("true".equals(success)) {
			resultDesc.setCode(code);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			// A non-empty server desc is preferred; a null or empty one falls back to
			// returnDesc(code).
			if (TextUtils.isEmpty(desc))
				resultDesc.setDesc(returnDesc(code));
			else
				resultDesc.setDesc(desc);
			resultDesc.setSuccess(false);
		}
		return resultDesc;
	}

}
