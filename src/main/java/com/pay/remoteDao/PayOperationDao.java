package com.pay.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.remoteDao.BaseDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The payment calls of a bill: the state of its payment order and a new payment QR code. Both go
 * to the main server in the app's envelope, like the bill check before them; the answer's data is
 * a Pay.
 */
public class PayOperationDao extends BaseDao {

	public PayOperationDao(Context context) {
		super(context);
	}

	/**
	 * The payment order of a bill; queryType is true when the query is made to create a QR code.
	 */
	public ResultDesc quaryPayType(Pay pay, boolean queryType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("queryType", String.valueOf(queryType));
		return post(URL + "/phone/quaryPayType.action", pay, params);
	}

	/**
	 * A new payment order for the bill and amount; the answer carries its orderId and qrcode.
	 */
	public ResultDesc getQRCode(Pay pay) {
		return post(URL + "/phone/getQRCode.action", pay, new HashMap<String, Object>());
	}

	private ResultDesc post(String url, Pay pay, Map<String, Object> params) {
		resultDesc = new ResultDesc();
		reqJson.setData_params(gson.toJson(pay));
		params.put("data", gson.toJson(reqJson));
		String result;
		try {
			result = HttpClientUtil.post(url, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(json, "code");
		resultDesc.setCode(code);
		if ("true".equals(getJson(json, "success"))) {
			String data = getJson(json, "data");
			resultDesc.setData(data.length() == 0 ? null : gson.fromJson(data, Pay.class));
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
