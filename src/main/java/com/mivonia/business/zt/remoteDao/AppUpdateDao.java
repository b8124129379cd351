package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Version;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every request sends its payload as one form field named "data", holding the serialized ReqJson
 * whose data_params carries the serialized Version.
 */
public class AppUpdateDao extends BaseDao{
	public AppUpdateDao(Context context) {
		super(context);
	}
	
	/**
	 * 发送请求，返回最新客户端版本信息实体
	 * @return
	 */
	public  ResultDesc findMaxVersion(Version version){
		
		// A fresh ResultDesc per call; the field is shared, so concurrent calls on one instance
		// would overwrite each other's result.
		resultDesc = new ResultDesc();
		
		String jsonStr = gson.toJson(version);
		reqJson.setData_params(jsonStr);
		
		String json = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", json);
		String result = null;
		try {
			result = HttpClientUtil.post(APP_URL, params, "UTF-8");
		} catch (Exception e) {
			String desc = ExceptionCode(e);
			resultDesc.setDesc(desc);
			return resultDesc;
		}
		
		try {
			JSONObject jsonObj = new JSONObject(result);			
			String data = getJson(jsonObj, "data");
			// Success is set only when a Version is read from "data"; the response's own success
			// or code is not checked, and a missing "data" key yields an empty string and a null Version.
			Version netVersion = gson.fromJson(data, Version.class);
			if (netVersion == null) {
				resultDesc.setDesc(context.getString(R.string.json_error));
				return resultDesc;
			}
			resultDesc.setData(netVersion);
			resultDesc.setSuccess(true);			
		}catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
	
		return resultDesc;
	}	
	
}
