package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.oms.OrderQueryReq;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * OMS订单: looks up, creates and changes the orders of the OMS platform, and prices them.
 */
public class OmsOrderDao extends BaseDao {

	public OmsOrderDao(Context context) {
		super(context);
	}

	/**
	 * 按订单号查询订单
	 * @param req txlogisticid
	 * @param type 查询方式，随请求一起发送
	 * @return data OrderQueryItem
	 */
	public ResultDesc OmsOrderQuery(OrderQueryReq req, int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", String.valueOf(type));
		return orderPost("/phone/queryOmsOrder.action", gson.toJson(req), params);
	}

	/**
	 * 批量提交订单；失败时 data 为已存在的运单号
	 */
	public ResultDesc submitOmsOrder(ArrayList<OrderQueryItem> orders) {
		resultDesc = new ResultDesc();
		JSONObject recObj = post("/phone/addOmsOrderList.action", gson.toJson(orders), new HashMap<String, Object>());
		if (recObj == null) {
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		resultDesc.setDesc(returnDesc(code));
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setData(getJson(recObj, "data"));
		}
		return resultDesc;
	}

	/**
	 * 查询运费
	 * @return data 运费 String
	 */
	public ResultDesc queryFee(Freight freight) {
		resultDesc = new ResultDesc();
		JSONObject recObj = post("/phone/queryOmsFee.action", gson.toJson(freight), new HashMap<String, Object>());
		if (recObj == null) {
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setData(getJson(recObj, "data"));
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

	/**
	 * 按运单号查询打印过的订单（补打）
	 * @return data OrderQueryItem
	 */
	public ResultDesc queryHistoryOrder(OrderQueryItem item) {
		return orderPost("/phone/queryHistoryOrder.action", gson.toJson(item), new HashMap<String, Object>());
	}

	/**
	 * 补打后保存订单
	 */
	public ResultDesc updateHistory(OrderQueryItem item) {
		resultDesc = new ResultDesc();
		JSONObject recObj = post("/phone/updateHistoryOrder.action", gson.toJson(item), new HashMap<String, Object>());
		if (recObj == null) {
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		resultDesc.setDesc(returnDesc(code));
		resultDesc.setSuccess("true".equals(getJson(recObj, "success")));
		return resultDesc;
	}

	private ResultDesc orderPost(String path, String json, Map<String, Object> params) {
		resultDesc = new ResultDesc();
		JSONObject recObj = post(path, json, params);
		if (recObj == null) {
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setData(gson.fromJson(getJson(recObj, "data"), OrderQueryItem.class));
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

	/**
	 * Posts the request in the envelope; null, with the reason in resultDesc, when there is no
	 * JSON reply.
	 */
	private JSONObject post(String path, String json, Map<String, Object> params) {
		reqJson.setData_params(json);
		params.put("data", gson.toJson(reqJson));
		String recvStr;
		try {
			recvStr = HttpClientUtil.post(URL + path, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return null;
		}
		try {
			return new JSONObject(recvStr);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return null;
		}
	}
}
