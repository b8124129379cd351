/*
 * Fetches one page of forecast records: the query bean is posted inside the shared request
 * envelope, and a successful reply yields both a list of TruckForecastBean and the paging details
 * from the reply's page field. Network and parse errors return early with a description, and any
 * other failure keeps the code and looks up its text with returnDesc.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.Log;
import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.bean.TruckForecastBean;
import com.mivonia.business.zt.bean.TruckForecastQueryBean;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TruckForecastQueryDao extends BaseDao {

	
	public TruckForecastQueryDao(Context context) {
		super(context);
	}

	public ResultDesc queryList(TruckForecastQueryBean truckForecastQueryBean) {
		/**
		 * 装卸车预报接口
		 */
		resultDesc = new ResultDesc();
		// The query bean is serialized with a fresh default Gson instead of the inherited gson, so
		// any settings on the inherited instance do not affect how its fields are written; the
		// envelope and the reply still use the inherited one.
		Gson gson3 = new Gson();
		String json = gson3.toJson(truckForecastQueryBean);
		reqJson.setData_params(json);// 调取json
		String url = TRUCK_FORECASE_QUERY;
		String requestJsonStr = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", requestJsonStr);// 把第一层json调至调取总json里面
		String response = "";
		try {
			response = HttpClientUtil.post(url, params, "UTF-8");
			Log.d("css", "装卸车预报列表json==" + response);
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
			// The page field is parsed separately into a Page and attached with setPage, so
			// callers get paging details alongside the list.
			String page = getJson(obj, "page");
			Type type = new TypeToken<ArrayList<TruckForecastBean>>() {
			}.getType();
			List<TruckForecastBean> dataList = gson.fromJson(data, type);
			Log.d("css", "dataList=11111111111===" + dataList.toString());
			Page myPage = gson.fromJson(page, Page.class);
			resultDesc.setCode(code);
			resultDesc.setData(dataList);
			resultDesc.setPage(myPage);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
