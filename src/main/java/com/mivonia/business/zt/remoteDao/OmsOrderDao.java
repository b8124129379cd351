/*
 * Every call goes through post, which wraps the request in the shared envelope, adds it as the
 * data form part and turns the reply into JSON or null. query then reads the success flag and
 * decodes data into the class it is given, while submitOmsOrder and updateHistory read the reply
 * themselves. post starts a new resultDesc each time, so the object a method returns belongs to
 * that call only.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.bean.e3.XbSendWayBillRes;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.oms.OrderQueryReq;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Order lookups of the OMS server and of the partner-delivery (E3) system; the OMS orders are also
 * created, changed after a reprint and priced here.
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
		// Sent as text in a separate form part next to data.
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
	 * 批量提交订单；失败时 data 为已存在的运单号
	 */
	public ResultDesc submitOmsOrder(ArrayList<OrderQueryItem> orders) {
		// null means no reply or no JSON; the description is already in resultDesc.
		JSONObject recObj = post("/phone/addOmsOrderList.action", orders, new HashMap<String, Object>());
		if (recObj == null) {
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		// The description is filled for success too, from the code.
		resultDesc.setDesc(returnDesc(code));
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setSuccess(true);
		} else {
			// On failure data is left as the raw JSON text of the existing bill numbers, not a
			// parsed list.
			resultDesc.setData(getJson(recObj, "data"));
		}
		return resultDesc;
	}

	/**
	 * 查询运费
	 * @return data 运费 String
	 */
	public ResultDesc queryFee(Freight freight) {
		return query("/phone/queryOmsFee.action", freight, new HashMap<String, Object>(), String.class);
	}

	/**
	 * 按运单号查询打印过的订单（补打）
	 * @return data 为 OrderQueryItem
	 */
	public ResultDesc queryHistoryOrder(OrderQueryItem item) {
		return query("/phone/queryHistoryOrder.action", item, new HashMap<String, Object>(), OrderQueryItem.class);
	}

	/**
	 * 补打后保存订单
	 */
	public ResultDesc updateHistory(OrderQueryItem item) {
		JSONObject recObj = post("/phone/updateHistoryOrder.action", item, new HashMap<String, Object>());
		if (recObj == null) {
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		resultDesc.setDesc(returnDesc(code));
		// No data is kept; the caller only learns success and the description.
		resultDesc.setSuccess("true".equals(getJson(recObj, "success")));
		return resultDesc;
	}

	/**
	 * Posts the request with the other form parts; on success the reply's data is read as
	 * dataClass.
	 */
	private ResultDesc query(String path, Object req, Map<String, Object> httpParams, Class<?> dataClass) {
		JSONObject recObj = post(path, req, httpParams);
		if (recObj == null) {
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		if ("true".equals(getJson(recObj, "success"))) {
			// dataClass decides the shape, e.g. String.class for a fee, OrderQueryItem.class for
			// an order.
			resultDesc.setData(gson.fromJson(getJson(recObj, "data"), dataClass));
			resultDesc.setSuccess(true);
		} else {
			// On failure data stays null and only the description comes from the code.
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

	/**
	 * Posts the request in the envelope with the other form parts; null, with the reason in a new
	 * resultDesc, when there is no JSON reply.
	 */
	private JSONObject post(String path, Object req, Map<String, Object> httpParams) {
		resultDesc = new ResultDesc();
		reqJson.setData_params(gson.toJson(req));
		// Adds to the map passed in, so the caller's map ends up holding the data part too.
		httpParams.put("data", gson.toJson(reqJson));
		String recvStr = "";

		try {
			recvStr = HttpClientUtil.post(URL + path, httpParams, "UTF-8");
		} catch (Exception e) {
			// A send failure is turned into text by ExceptionCode; code stays unset.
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
