/*
 * Sends the user in the shared request envelope, parses the reply and, when the server returns
 * quotes, replaces both local quote tables with them. Each quote's formulas are flattened into one
 * list for the formula table. The ResultDesc returned reports the server outcome, not whether the
 * local save worked.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.oms.QuotedPrice;
import com.mivonia.business.zt.bean.oms.QuotedPriceFormula;
import com.mivonia.business.zt.db.dao.QuotePriceFormulaDao;
import com.mivonia.business.zt.db.dao.QuotedPriceDao;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Downloads the quotes and their pricing formulas for offline fee calculation.
 */
public class OffFeeDao extends BaseDao {

	public OffFeeDao(Context context) {
		super(context);
	}

	/**
	 * 下载报价及计费公式，同步到本地库
	 * @param user
	 * @return
	 */
	public ResultDesc findOffFee(User user) {
		// A fresh result each call, so nothing from an earlier call leaks into this one.
		resultDesc = new ResultDesc();
		String json = gson.toJson(user);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);

		Map<String,Object> httpParams = new HashMap<String,Object>();
		httpParams.put("data", _reqJson);
		String recvStr = "";

		try {
			recvStr = HttpClientUtil.post(URL + "/phone/findOffFee.action", httpParams, "UTF-8");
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
			// A TypeToken is needed because a plain List.class would lose the QuotedPrice element
			// type.
			List<QuotedPrice> list = gson.fromJson(_data, new TypeToken<List<QuotedPrice>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);

			// An empty or missing list leaves the stored quotes untouched.
			if (list != null && list.size() > 0) {
				List<QuotedPriceFormula> formulas = new ArrayList<QuotedPriceFormula>();
				// Two quotes with three and two formulas give five formula rows; a quote with no
				// formula list adds none.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getList() != null) {
						formulas.addAll(list.get(i).getList());
					}
				}
				QuotedPriceDao quotedPriceDao = new QuotedPriceDao(context);
				QuotePriceFormulaDao formulaDao = new QuotePriceFormulaDao(context);
				// Both tables are cleared first; if an add then fails, the error is only printed
				// and the tables may stay empty or partly filled while the result still says
				// success.
				quotedPriceDao.delAll();
				formulaDao.delAll();
				try {
					quotedPriceDao.addList(list);
					formulaDao.addList(formulas);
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
}
