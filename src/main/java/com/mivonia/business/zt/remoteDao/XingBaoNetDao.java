package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.XingBaoDao;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Server calls of the luggage (xingbao) business.
 */
public class XingBaoNetDao extends BaseDao {

	public XingBaoNetDao(Context context) {
		super(context);
	}

	/**
	 * 下载一类行包基础资料，同步到本地库
	 * @param base 只需 type
	 * @return
	 */
	public ResultDesc fetchLuggageBase(XingbaoBase base) {
		resultDesc = new ResultDesc();
		String json = gson.toJson(base);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);

		Map<String,Object> httpParams = new HashMap<String,Object>();
		httpParams.put("data", _reqJson);
		String recvStr = "";

		try {
			recvStr = HttpClientUtil.post(URL + "/phone/fetchLuggageBase.action", httpParams, "UTF-8");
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
		String isSuc = getJson(recObj, "success");

		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");
			List<XingbaoBase> list = gson.fromJson(_data, new TypeToken<List<XingbaoBase>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);

			if (list != null && list.size() > 0) {
				XingBaoDao xingBaoDao = new XingBaoDao(context);
				xingBaoDao.delAllType(base.getType());
				try {
					xingBaoDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}

		return resultDesc;
	}

	/**
	 * 查询寄收地址是否超区，及取派网点
	 * @param req 寄件、收件省市区和地址
	 * @return data IpsApiDeliverinfoReq: speedSend 1 可派送 0 无匹配区域 其他 超出派送范围
	 */
	public ResultDesc queryOverRange(IpsApiDeliverinfoReq req) {
		resultDesc = new ResultDesc();
		reqJson.setData_params(gson.toJson(req));
		Map<String,Object> httpParams = new HashMap<String,Object>();
		httpParams.put("data", gson.toJson(reqJson));
		String recvStr;
		try {
			recvStr = HttpClientUtil.post(URL + "/phone/queryOverRange.action", httpParams, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject recObj;
		try {
			recObj = new JSONObject(recvStr);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setData(gson.fromJson(getJson(recObj, "data"), IpsApiDeliverinfoReq.class));
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
