/*
 * Wraps the Czj order endpoints and a few phone actions as blocking calls that each return a fresh
 * ResultDesc instead of throwing. Most methods serialize a CzjOrder to JSON with the inherited
 * gson, post it raw through CzjHttpUtil, and then read fields out of the reply with getJson. The
 * last three methods work differently: they wrap the JSON in the shared reqJson envelope and post
 * it as the form field "data" to URL through HttpClientUtil. Every method first replaces the
 * inherited resultDesc field and then fills it in, so that field and reqJson hold only the latest
 * call's state.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.czj.CzjOrder;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.util.CzjHttpUtil;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CzjNetDao extends BaseDao {

    private String czjUrl = "http://203.0.113.10:8080/cre/";
    /**
     * 验证唯一标识
     */
    private String appSecret = "APP_SECRET_PLACEHOLDER";
    /**
     * Character set passed to HttpClientUtil.post by the envelope-based methods below.
     */
    private String charset = "UTF-8";

    public CzjNetDao(Context context) {
        super(context);
        // Writes the static CzjHttpUtil.czjUrl from the czj_url string resource, so each
        // construction resets a value shared by all users of CzjHttpUtil.
        CzjHttpUtil.czjUrl = context.getString(R.string.czj_url);
    }


    /**
     * 加车计 -- 加车计订单列表
     *
     * @param czjOrder
     * @return
     */
    public ResultDesc queryOrder(CzjOrder czjOrder) {
        // A new ResultDesc on each call leaves results already handed to callers unchanged.
        resultDesc = new ResultDesc();
        JSONObject jsonObject;
        // Serialization happens before the try, so a failure in gson.toJson reaches the caller
        // instead of the catch.
        String data_params = gson.toJson(czjOrder);
        try {
            String result = CzjHttpUtil.czjPost("rest/ordermanage/queryOrder", data_params);
            try {
                // A body that is not a JSON object returns early with the json_error text;
                // failures from the post itself or from the list conversion fall to the outer
                // catch and get returnDesc("101").
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                resultDesc.setDesc(context.getString(R.string.json_error));
                return resultDesc;
            }
            String orderListStr = getJson(jsonObject, "orderList");
            List<CzjOrder> czjOrders = gson.fromJson(orderListStr, new TypeToken<List<CzjOrder>>() {
            }.getType());
            // Success is set only after the orderList array converts to a List of CzjOrder; no
            // code or result field in the reply is checked.
            resultDesc.setData(czjOrders);
            resultDesc.setSuccess(true);
        } catch (Exception e) {
            resultDesc.setDesc(returnDesc("101"));
            e.printStackTrace();
        }
        return resultDesc;
    }

    /**
     * 加车计 -- 查询价格
     *
     * @param czjOrder
     * @return
     */
    public ResultDesc queryPrice(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        String data_params = gson.toJson(czjOrder);
        try {
            String result = CzjHttpUtil.czjPost("rest/ordermanage/queryPrice", data_params);
            // The whole reply is read as one CzjOrder rather than a wrapped object, and any post
            // or parse failure ends in the catch with returnDesc("101").
            CzjOrder czjOrders = gson.fromJson(result, CzjOrder.class);
            resultDesc.setData(czjOrders);
            resultDesc.setSuccess(true);
        } catch (Exception e) {
            resultDesc.setDesc(returnDesc("101"));
            e.printStackTrace();
        }
        return resultDesc;
    }

    /*** 加车计 -- 承运商提交报价*/
    public ResultDesc submitPrice(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        JSONObject jsonObject;
        String data_params = gson.toJson(czjOrder);
        try {
            String result = CzjHttpUtil.czjPost("rest/ordermanage/submitPrice", data_params);
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                resultDesc.setDesc(context.getString(R.string.json_error));
                return resultDesc;
            }
            String resultStr = getJson(jsonObject, "result");
            String code = getJson(jsonObject, "code");
            // Codes "0" and "20000" mark failure, with the server message as the description; any
            // other code, an absent one included, counts as success.
            if ("0".equals(code) || "20000".equals(code)) {
                String msg = getJson(jsonObject, "message");
                resultDesc.setDesc(msg);
                resultDesc.setSuccess(false);
            } else {
                resultDesc.setSuccess(true);
            }
            // A result of "OK" overrides the code check: for code "0" with result "OK", success
            // ends true while the description still holds the message.
            if (("OK").equals(resultStr)) {
                resultDesc.setSuccess(true);
            }
        } catch (Exception e) {
            resultDesc.setDesc(returnDesc("101"));
            e.printStackTrace();
        }
        return resultDesc;
    }

    /**
     * 加车计 -- 现金支付
     *
     * @param czjOrder
     * @return
     */
    public ResultDesc orderPayByCash(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        JSONObject jsonObject;
        String data_params = gson.toJson(czjOrder);
        try {
            String result = CzjHttpUtil.czjPost("rest/ordermanage/orderPayByCash", data_params);
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                resultDesc.setDesc(context.getString(R.string.json_error));
                return resultDesc;
            }
            String resultStr = getJson(jsonObject, "result");
            String msg = getJson(jsonObject, "message");
            // Only a result of exactly "OK" counts here; the code field is not read, and on any
            // other result the server message becomes the description.
            if (("OK").equals(resultStr)) {
                resultDesc.setSuccess(true);
            } else {
                resultDesc.setDesc(msg);
            }
        } catch (Exception e) {
            resultDesc.setDesc(returnDesc("101"));
            e.printStackTrace();
        }
        return resultDesc;
    }

    /**
     * 回执单上传
     */
    public ResultDesc mbatchUploadImg(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        JSONObject jsonObject = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("creWaybillNo", czjOrder.getCreWaybillNo()));
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("creWaybillNo", czjOrder.getCreWaybillNo());
            // Entries keep their list index in the key, so skipped ones leave gaps: for paths
            // [null, "/a.jpg"] only "file1" is sent. Null, empty and nonexistent files are dropped
            // silently, and a null list throws into the outer catch.
            for (int i = 0; i < czjOrder.getFileUrl().size(); i++) {
                String filePath = czjOrder.getFileUrl().get(i);
                if (!(filePath == null || "".equals(filePath))) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        body.put("file" + i, file);
                    }
                }
            }
            // Only the body map is posted; creWaybillNo travels as a plain entry beside the File
            // entries.
            String result = CzjHttpUtil.filePost("upload/mbatchUploadImg", body);
            // 去掉返回字符串首尾的括号
            result = result.substring(1, result.length() - 1);
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                resultDesc.setDesc(context.getString(R.string.json_error));
                return resultDesc;
            }
            String uploadId = getJson(jsonObject, "uploadId");
            String orgFileName = getJson(jsonObject, "orgFileName");
            // Both uploadId and orgFileName must be non-null for success, and only uploadId is
            // returned as data; otherwise the bracket-stripped reply itself becomes the
            // description.
            if (uploadId != null && orgFileName != null) {
                resultDesc.setSuccess(true);
                resultDesc.setData(uploadId);
            } else {
                resultDesc.setDesc(result);
            }
        } catch (Exception e) {
            resultDesc.setDesc(returnDesc("101"));
            e.printStackTrace();
        }
        return resultDesc;
    }

    /**
     * 回执单更新
     */
    public ResultDesc bindOrder(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        JSONObject jsonObject = null;
        String data_params = gson.toJson(czjOrder);
        try {
            String result = CzjHttpUtil.czjPost("rest/ordermanage/bindOrder", data_params);
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                resultDesc.setDesc(context.getString(R.string.json_error));
                return resultDesc;
            }
            String resultStr = getJson(jsonObject, "result");
            String code = getJson(jsonObject, "code");
            // Same decision as submitPrice: codes "0" or "20000" fail with the server message,
            // other codes succeed, and a result of "OK" forces success last.
            if ("0".equals(code) || "20000".equals(code)) {
                String msg = getJson(jsonObject, "message");
                resultDesc.setDesc(msg);
                resultDesc.setSuccess(false);
            } else {
                resultDesc.setSuccess(true);
            }
            if (("OK").equals(resultStr)) {
                resultDesc.setSuccess(true);
            }
        } catch (Exception e) {
            resultDesc.setDesc(returnDesc("101"));
            e.printStackTrace();
        }
        return resultDesc;
    }

    /**
     * 加车计 -- 获取微信支付二维码URL 供app端生成二维码
     */
    public ResultDesc getWXPayQRCode(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        JSONObject jsonObject = null;
        String data_params = gson.toJson(czjOrder);
        try {
            String result = CzjHttpUtil.czjPost("rest/ordermanage/getWXPayQRCode", data_params);
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                resultDesc.setDesc(context.getString(R.string.json_error));
                return resultDesc;
            }
            String payUrl = getJson(jsonObject, "payUrl");
            // The payUrl string itself is handed back as data for the caller to draw a QR code;
            // with no payUrl, the raw reply is used as the description.
            if (payUrl != null) {
                resultDesc.setSuccess(true);
                resultDesc.setData(payUrl);
            } else {
                resultDesc.setDesc(result);
            }
        } catch (Exception e) {
            resultDesc.setDesc(returnDesc("101"));
            e.printStackTrace();
        }
        return resultDesc;
    }



    /*** 查询加车计订单列表 */
    public ResultDesc findCzjList(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        JSONObject jsonObject = null;
        String data_params = gson.toJson(czjOrder);
        // Sets data_params on the shared reqJson before serializing it, so the envelope always
        // carries this call's order; the envelope goes out as form field "data".
        reqJson.setData_params(data_params);
        String content = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", content);
        String result;
        try {
            result = HttpClientUtil.post(URL + "/phone/getCzjOrderByParams.action", params, charset);
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            resultDesc.setDesc(context.getString(R.string.json_error));
            return resultDesc;
        }
        String code = getJson(jsonObject, "code");
        String success = getJson(jsonObject, "success");
        // success is compared as the string "true"; in that branch the data conversion is outside
        // any try, so malformed list JSON throws to the caller.
        if ("true".equals(success)) {
            String list = getJson(jsonObject, "data");
            List<CzjOrder> czjOrderList = gson.fromJson(list, new TypeToken<List<CzjOrder>>() {
            }.getType());
            resultDesc.setCode(code);
            resultDesc.setData(czjOrderList);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            // On failure the description comes from returnDesc for the server code, not from any
            // message in the reply.
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }


    /*修改加车计订单*/
    public ResultDesc updateCzjOrderByParams(CzjOrder czjOrder) {
        resultDesc = new ResultDesc();
        JSONObject jsonObject = null;
        String data_params = gson.toJson(czjOrder);
        reqJson.setData_params(data_params);
        String content = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", content);
        String result;
        try {
            result = HttpClientUtil.post(URL + "/phone/updateCzjOrderByParams.action", params, charset);
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            resultDesc.setDesc(context.getString(R.string.json_error));
            return resultDesc;
        }
        String code = getJson(jsonObject, "code");
        String success = getJson(jsonObject, "success");
        // Unlike findCzjList, a failure shows the server's own desc field rather than a lookup by
        // code, and success returns no data.
        if ("true".equals(success)) {
            String data = getJson(jsonObject, "data");
            resultDesc.setCode(code);
            resultDesc.setSuccess(true);
        } else {
            String desc = getJson(jsonObject, "desc");
            resultDesc.setCode(code);
            resultDesc.setDesc(desc);
        }
        return resultDesc;
    }


    /* 加车发货人*/
    public ResultDesc addCzjOrderList(ArrayList<OrderQueryItem> o){
        resultDesc = new ResultDesc();
        JSONObject jsonObject = null;
        // Serializes the whole OrderQueryItem list as one JSON array into the envelope.
        String data_params = new String(gson.toJson(o));
        reqJson.setData_params(data_params);
        String content = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", content);
        String result;
        try {
            result = HttpClientUtil.post(URL + "/phone/addCzjOrderList.action", params, charset);
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            resultDesc.setDesc(context.getString(R.string.json_error));
            return resultDesc;
        }
        String code = getJson(jsonObject, "code");
        String success = getJson(jsonObject, "success");
        // Success also carries returnDesc(code) as its description; on failure the raw data field
        // is returned alongside the code and description.
        if("true".equals(success)) {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
            resultDesc.setSuccess(true);
        } else {
            String data = getJson(jsonObject, "data");
            resultDesc.setCode(code);
            resultDesc.setData(data);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }
}
