/*
 * Sends an order check to the server and turns the JSON reply into a ResultDesc, and can show a
 * simple alert with one confirm button. checkOrderVilidate serializes the bean into the inherited
 * request wrapper, posts that as a single form field, then reads code, success, desc and data from
 * the response.
 */
package com.pay.remoteDao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.bean.CheckOrderBean;
import com.mivonia.business.zt.bean.CheckWxOrderBean;
import com.mivonia.business.zt.remoteDao.BaseDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.HttpClientUtil;
import com.mivonia.business.zt.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckBillCodeDao extends BaseDao {
	private Context mContext;
	private String phoneKey;

	public CheckBillCodeDao(Context context) {
		super(context);
		MyApplication myApplication = (MyApplication) context
				.getApplicationContext();
		// 设备识别号
		phoneKey = Utils.getPhoneSign(context) + "";
		this.mContext = context;
	}

	// 检查当前订单货码是否有效
	public ResultDesc checkOrderVilidate(CheckOrderBean bean) {
		// resultDesc is an inherited field replaced on every call, while on reqJson only the data
		// params are set here.
		resultDesc = new ResultDesc();
		String cuJson = gson.toJson(bean);
		reqJson.setData_params(cuJson);
		String reqJsonString = gson.toJson(reqJson);
		// The bean's JSON sits inside the wrapper's JSON, and that whole string travels as the one
		// form field named data.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", reqJsonString);

		String result = null;
		try {
			result = HttpClientUtil.post(URL + "/phone/checkOrderVilidate.action",
					params, "UTF-8");
		} catch (Exception e) {
			// On a network failure the result carries only a description from ExceptionCode, with
			// success left at its default.
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}

		JSONObject jObj = null;
		try {
			jObj = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String returnCodeValue = getJson(jObj, "code");
		String returnSuccess = getJson(jObj, "success");
		String returnDesc = getJson(jObj, "desc");
		String data = null;
		// Only the exact string "true" counts as success; then data is mapped to CheckWxOrderBean
		// and desc comes from the server, while on failure desc comes from returnDesc for the
		// code.
		if ("true".equals(returnSuccess)) {

			data = getJson(jObj, "data");

			CheckWxOrderBean resultwxorder = gson.fromJson(data, CheckWxOrderBean.class);

			resultDesc.setCode(returnCodeValue);
			resultDesc.setDesc(returnDesc);
			resultDesc.setData(resultwxorder);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(returnCodeValue);
			resultDesc.setDesc(returnDesc(returnCodeValue));
		}
		return resultDesc;
	}

	public void showTipsDialog(String tipsText) {
		// Without a context nothing is shown.
		if (mContext != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(tipsText);
			builder.setIcon(android.R.drawable.ic_dialog_alert);

			builder.setPositiveButton(R.string.define,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			// show builds and displays the dialog in one step; the empty listener means the button
			// only closes it, and touches outside no longer dismiss it.
			AlertDialog alertDialog = builder.show();

			// 设置对话框是否可以取消
			alertDialog.setCanceledOnTouchOutside(false);
		}

	}
}
