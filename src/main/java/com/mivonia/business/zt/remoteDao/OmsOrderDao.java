package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.e3.XbSendWayBillRes;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.oms.OrderQueryReq;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Order lookups of the OMS server and of the partner-delivery (E3) system.
 */
public class OmsOrderDao extends BaseDao {

	public OmsOrderDao(Context context) {
		super(context);
	}

	/**
	 * 订单查询
	 * @param req 只需 txlogisticid
	 * @param type 查询来源：1 打单，2 行包
	 * @return data 为 OrderQueryItem
	 */
	public ResultDesc OmsOrderQuery(OrderQueryReq req, int type) {
		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("type", String.valueOf(type));
		return query("/phone/omsOrderQuery.action", req, httpParams, OrderQueryItem.class);
	}

	/**
	 * E3 行包运单查询：订单已制单时返回运单及明细
	 * @param req 只需 orderNo
	 * @return data 为 XbSendWayBillRes
	 */
	public ResultDesc queryE3XBOrder(OrderQueryReq req) {
		return query("/phone/queryE3XBOrder.action", req, new HashMap<String, Object>(), XbSendWayBillRes.class);
	}

	/**
	 * Posts the request with the other form parts; on success the reply's data is read as
	 * dataClass.
	 */
	private ResultDesc query(String path, OrderQueryReq req, Map<String, Object> httpParams, Class<?> dataClass) {
		resultDesc = new ResultDesc();
		reqJson.setData_params(gson.toJson(req));
		httpParams.put("data", gson.toJson(reqJson));
		String recvStr = "";

		try {
			recvStr = HttpClientUtil.post(URL + path, httpParams, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}

		JSONObject recObj = null;

		try {
			recObj = new JSONObject(recvStr);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}

		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setData(gson.fromJson(getJson(recObj, "data"), dataClass));
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
