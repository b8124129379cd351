/*
 * Looks up an inspected box by its number. queryBoxByNo wraps the bean in the shared envelope,
 * posts it to a fixed path under the base URL, and returns a ResultDesc holding either the parsed
 * BoxBean or the server code with its returnDesc message. Transport and parse failures are
 * reported as description text only.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.BoxBean;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提单箱巡检
 *
 */
public class CheckBoxDao extends BaseDao {

	public CheckBoxDao(Context context) {
		super(context);
	}
	
	/**
	 *巡检条码查询
	 * 
	 * @param paramReq
	 * @return
	 */
	public ResultDesc queryBoxByNo(BoxBean paramReq){
		resultDesc = new ResultDesc();
		
		String jsonStr = gson.toJson(paramReq);
		reqJson.setData_params(jsonStr);
		String json = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", json);
		String result = null;
		try {
			result = HttpClientUtil.post(URL + "/phone/queryBoxByNo.action", params, "UTF-8");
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

			// Data is parsed as a single BoxBean, not a list; an empty "data" field gives null
			// while the result is still marked successful.
			BoxBean mSysDictList = gson.fromJson(data, BoxBean.class);

			resultDesc.setCode(code);
			resultDesc.setData(mSysDictList);
			resultDesc.setSuccess(true);
		}else{
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		
		return resultDesc;
	}
	
}
