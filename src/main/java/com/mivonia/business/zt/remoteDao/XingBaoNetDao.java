/*
 * Posts each luggage request inside the shared envelope and reads the reply's success flag and
 * data. fetchLuggageBase also refreshes the local base data of one type; the other calls go
 * through query, which decodes data into the class they name. Each call starts a new resultDesc,
 * so a returned result belongs only to the call that made it.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.bean.xb.QueryFee;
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
				// Only rows of the requested type are deleted, so other types stay; an empty reply
				// keeps the old rows of this type too.
				xingBaoDao.delAllType(base.getType());
				try {
					// An add failure is only printed; the type's rows may be gone while the result
					// still says success.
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
	 * 行包运费查询
	 * @param queryFee 寄达城市区县、重量、声明价值、包装、签回单等
	 * @return data 为带各项费用的 QueryFee
	 */
	public ResultDesc fetchCharge(QueryFee queryFee) {
		return query("/phone/fetchCharge.action", queryFee, QueryFee.class);
	}

	/**
	 * 行包下单
	 * @param orderQueryItem
	 * @return data 为服务器保存的订单
	 */
	public ResultDesc addXbOrder(OrderQueryItem orderQueryItem) {
		ResultDesc result = query("/phone/addXbOrder.action", orderQueryItem, OrderQueryItem.class);
		if (result.isSuccess()) {
			// query fills the description only on failure, so a success gets one here from the
			// server's code.
			result.setDesc(returnDesc(result.getCode()));
		}
		return result;
	}

	/**
	 * 超派查询（下单界面）
	 * @param req 寄件、到件省市区及地址
	 * @return data 为带 speedSend 和各端机构的 IpsApiDeliverinfoReq
	 */
	public ResultDesc queryOverRange(IpsApiDeliverinfoReq req) {
		return query("/phone/queryOverRange.action", req, IpsApiDeliverinfoReq.class);
	}

	/**
	 * 乡镇超范围查询
	 * @param req 寄件、到件省市区及地址
	 * @return data 为带 speedSend 和各端机构的 IpsApiDeliverinfoReq
	 */
	public ResultDesc queryOverRangeNew(IpsApiDeliverinfoReq req) {
		// Same request and reply shape as queryOverRange, sent to a separate endpoint.
		return query("/phone/queryOverRangeNew.action", req, IpsApiDeliverinfoReq.class);
	}

	/**
	 * Posts the bean to path; on success the reply's data is read as dataClass.
	 */
	private ResultDesc query(String path, Object bean, Class<?> dataClass) {
		resultDesc = new ResultDesc();
		reqJson.setData_params(gson.toJson(bean));
		Map<String,Object> httpParams = new HashMap<String,Object>();
		// The envelope is a DAO field, so its data params are replaced on each call before it is
		// serialized.
		httpParams.put("data", gson.toJson(reqJson));
		String recvStr = "";

		try {
			recvStr = HttpClientUtil.post(URL + path, httpParams, "UTF-8");
		} catch (Exception e) {
			// A send failure becomes text via ExceptionCode; code and data stay unset.
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}

		JSONObject recObj = null;

		try {
			recObj = new JSONObject(recvStr);
		} catch (Exception e) {
			// A reply that is not JSON gives the json_error text and no code.
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}

		String code = getJson(recObj, "code");
		resultDesc.setCode(code);
		if ("true".equals(getJson(recObj, "success"))) {
			resultDesc.setData(gson.fromJson(getJson(recObj, "data"), dataClass));
			resultDesc.setSuccess(true);
		} else {
			// On failure data stays null and success false; only code and description are set.
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
