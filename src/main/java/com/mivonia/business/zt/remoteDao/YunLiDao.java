/*
 * Posts three kinds of scan records to the server and turns each reply into a ResultDesc. The
 * three public calls differ only by action path and share one send routine. That routine writes
 * the inherited resultDesc and reqJson fields, so overlapping calls on one instance would share
 * that state.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.SfScan;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 运力采购：集包号推送顺丰、查询推送结果、提交包裹信息
 */
public class YunLiDao extends BaseDao {

	public YunLiDao(Context context) {
		super(context);
	}

	/**
	 * 推送集包号
	 * @param sfScan txlogisticid、目的地、快件类型、网点、扫描员、时间
	 * @return
	 */
	public ResultDesc pushOrderCode(SfScan sfScan) {
		return send("/phone/pushOrderCode.action", sfScan);
	}

	/**
	 * 查询集包号推送结果
	 * @param sfScan 只需 packageCode
	 * @return data 为接收信息
	 */
	public ResultDesc queryOrderCode(SfScan sfScan) {
		return send("/phone/queryOrderCode.action", sfScan);
	}

	/**
	 * 提交已保存包号的包裹信息
	 * @param sfScan txlogisticid、时间
	 * @return
	 */
	public ResultDesc submitPackageInfo(SfScan sfScan) {
		return send("/phone/submitPackageInfo.action", sfScan);
	}

	/**
	 * Posts the bean; on success the reply's data (as text) and desc are handed back.
	 */
	private ResultDesc send(String path, SfScan sfScan) {
		// A new ResultDesc each call, so nothing from an earlier reply carries over.
		resultDesc = new ResultDesc();
		// The bean is serialized into the envelope's data_params. The whole envelope is then
		// serialized again as the single form field data.
		reqJson.setData_params(gson.toJson(sfScan));
		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("data", gson.toJson(reqJson));
		String recvStr = "";

		try {
			// Any failure of the post ends here, with a description from ExceptionCode and no code
			// set.
			recvStr = HttpClientUtil.post(URL + path, httpParams, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}

		JSONObject recObj = null;

		try {
			// A reply that is not a JSON object gives the json_error text.
			recObj = new JSONObject(recvStr);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}

		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		// Success is compared as text, so only the string true counts.
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setData(getJson(recObj, "data"));
			resultDesc.setDesc(getJson(recObj, "desc"));
			resultDesc.setSuccess(true);
		} else {
			// On failure the description comes from the code, not from the reply's desc.
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
