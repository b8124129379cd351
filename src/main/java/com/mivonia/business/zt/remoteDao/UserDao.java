/*
 * Handles user calls: reading user info, logging in and changing the password through the shared
 * envelope-and-post steps, plus a router-style call that wraps its parameters in a fresh
 * RequestJson carrying the device, company and app identifiers. The first three methods fill and
 * return the inherited resultDesc field, and on success getUserInfo and login return the User
 * parsed from the reply. loginPlatform instead parses the entire reply straight into a ResultDesc
 * and leaves the inherited field untouched.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.RequestJson;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.util.HttpClientUtil;
import com.mivonia.business.zt.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserDao extends BaseDao {

    public UserDao(Context context) {
        super(context);
    }

    public ResultDesc getUserInfo(User user) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(user);
        reqJson.setData_params(json);// 调取json
        String url = URL + "/phone/queryUser.action";
        String requestJsonStr = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", requestJsonStr);// 把第一层json调至调取总json里面
        String response = "";
        try {
            response = HttpClientUtil.post(url, params, "UTF-8");
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (Exception e) {
            resultDesc.setDesc(context.getString(R.string.json_error));
            return resultDesc;
        }
        String code = getJson(obj, "code");
        String success = getJson(obj, "success");
        if ("true".equals(success)) {
            String data = getJson(obj, "data");
            // Only the local parameter is reassigned; the caller's User object is not updated, so
            // the server's version must be read from the result data.
            user = gson.fromJson(data, User.class);
            resultDesc.setCode(code);
            resultDesc.setData(user);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }

    /**
     * Posts to LOGIN and parses the reply as getUserInfo does, so a successful result carries the
     * User built from the reply data.
     */
    public ResultDesc login(User user) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(user);
        reqJson.setData_params(json);// 调取json
        String url = LOGIN;
        String requestJsonStr = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", requestJsonStr);// 把第一层json调至调取总json里面
        String response = "";
        try {
            response = HttpClientUtil.post(url, params, "UTF-8");
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (Exception e) {
            resultDesc.setDesc(context.getString(R.string.json_error));
            return resultDesc;
        }
        String code = getJson(obj, "code");
        String success = getJson(obj, "success");
        if ("true".equals(success)) {
            String data = getJson(obj, "data");
            user = gson.fromJson(data, User.class);
            resultDesc.setCode(code);
            resultDesc.setData(user);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }

    public ResultDesc updatePassword(User user) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(user);
        reqJson.setData_params(json);// 调取json
        String url = UPDATE_PASSWORD;
        String requestJsonStr = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", requestJsonStr);// 把第一层json调至调取总json里面
        String response = "";
        try {
            response = HttpClientUtil.post(url, params, "UTF-8");
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (Exception e) {
            resultDesc.setDesc(context.getString(R.string.json_error));
            return resultDesc;
        }
        String code = getJson(obj, "code");
        String success = getJson(obj, "success");
        // Only code and success matter here; the reply's data field is never read.
        if ("true".equals(success)) {
            resultDesc.setCode(code);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }

    /**
     * The parameters go into the parameter field of a new RequestJson rather than the shared
     * reqJson, and the method name is sent as a separate form field next to data; the reply body
     * must itself be a serialized ResultDesc.
     */
    public ResultDesc loginPlatform(String method,Object params) {
        RequestJson requestJson = new RequestJson();
        requestJson.setAppmac(phoneKey);
        requestJson.setCmpid(CmpId);
        requestJson.setAppid(AppId);
        requestJson.setParameter(gson.toJson(params));
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        String data = gson.toJson(requestJson);
        values.add(new BasicNameValuePair("data", data));
        values.add(new BasicNameValuePair("method", method));
        try {
            String url = URL + "/zt_app-contral-ifd-web/router?";
            // Uses the HttpClientUtil overload that takes a NameValuePair list instead of a map.
            String response = HttpClientUtil.post(url, values);
            ResultDesc resultDesc = gson.fromJson(response,ResultDesc.class);
            // The server's description is replaced by the local text for its code only on failure;
            // on success, the reply's own fields are kept as they are.
            if (!resultDesc.isSuccess()){
                resultDesc.setDesc(returnDesc(resultDesc.getCode()));
            }
            return resultDesc;
        } catch (Exception e) {
            // Any failure in the try block ends here; the exception object is kept as data so
            // callers can inspect it, and the description comes from ExceptionCode.
            ResultDesc resultDesc = new ResultDesc();
            resultDesc.setData(e);
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
    }

    /**
     * Appends a fixed suffix to the input before hashing it with code32 in UTF-8, so the result
     * differs from the plain hash of the data.
     */
    private String encryptionData(String data) {
        String code = MD5Util.code32(data + "YOUR_SALT", "UTF-8");
        return code;
    }
}
