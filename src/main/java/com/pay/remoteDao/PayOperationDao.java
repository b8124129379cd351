/*
 * Each public call adds its own form fields, then hands off to post. post serializes the Pay into
 * the inherited reqJson envelope, sends it, and maps the JSON answer onto a new ResultDesc. On
 * success the data field is parsed back into a Pay. resultDesc and reqJson are shared fields, so
 * one instance should serve one call at a time.
 */
package com.pay.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.remoteDao.BaseDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The payment calls of a bill: the state of its payment order and a new payment QR code. Both are
 * form posts through HttpClientPay, carrying the Pay in the app's envelope as field "data"; the
 * answer's data is a Pay.
 */
public class PayOperationDao extends BaseDao {

	public PayOperationDao(Context context) {
		super(context);
	}

	/**
	 * The payment order of a bill (by its order number, else the bill code); queryType is true
	 * when the query is made to create a QR code.
	 */
	public ResultDesc quaryPayType(Pay pay, boolean queryType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sent as the text true or false, beside the data field.
		params.add(new BasicNameValuePair("queryType", String.valueOf(queryType)));
		return post(URL + "/phone/quaryPayType.action", pay, params);
	}

	/**
	 * A new payment order for the bill and amount; the answer carries its orderId and qrcode.
	 */
	public ResultDesc getQRCode(Pay pay) {
		// A fresh list, because post adds the data field to whatever list it is given.
		return post(URL + "/phone/getQRCode.action", pay, new ArrayList<NameValuePair>());
	}

	private ResultDesc post(String url, Pay pay, List<NameValuePair> params) {
		resultDesc = new ResultDesc();
		reqJson.setData_params(gson.toJson(pay));
		// data is added last, after any call-specific fields.
		params.add(new BasicNameValuePair("data", gson.toJson(reqJson)));
		String result;
		try {
			// Any failure of the post becomes a description from ExceptionCode.
			result = HttpClientPay.postPay(url, params, "UTF-8");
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
			// An empty data field gives null data instead of a parse, and still counts as success.
			resultDesc.setData(data.length() == 0 ? null : gson.fromJson(data, Pay.class));
			resultDesc.setSuccess(true);
		} else {
			// The failure text comes from the code, not from the answer.
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
