/*
 * Maintains the server's list of sign-for people: saving one, deleting one and fetching the list
 * for a user. Each method serializes its argument with the inherited gson, stores it as
 * data_params in the inherited reqJson envelope, serializes that envelope as the form field data,
 * and posts it with UTF-8 to a path under the inherited base URL. The reply's success field
 * decides the outcome, and a network failure or an unparsable reply returns early with only a
 * description set. Every call replaces the inherited resultDesc field and mutates the shared
 * reqJson, so each result holds only until the next call on the same instance.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignerNetDao extends BaseDao {

    public SignerNetDao(Context context) {
        super(context);
    }

    /**
     * Posts to maintainPeople.action; on success, data holds either nothing or one person as
     * returned by the server.
     */
    public ResultDesc insertSigner(SignPeopleEntity signEntity) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(signEntity);
        reqJson.setData_params(json);//调取json
        String url = URL + "/phone/maintainPeople.action";
        // The whole envelope, not just the entity JSON, becomes the posted value, so the entity
        // travels as a string nested inside it.
        String requestJsonStr = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", requestJsonStr);//把第一层json调至调取总json里面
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
            // An absent or empty data field is passed through as it is (null or ""), so callers
            // must not assume a SignPeopleEntity on every success.
            if (data == null || data.length() == 0) {
                resultDesc.setCode(code);
                resultDesc.setData(data);
                resultDesc.setSuccess(true);
            } else {
                SignPeopleEntity people = gson.fromJson(data, SignPeopleEntity.class);
                resultDesc.setCode(code);
                resultDesc.setData(people);
                resultDesc.setSuccess(true);
            }

        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }

    /**
     * Deletion sends the whole serialized entity, and the server's data comes back unparsed as a
     * string.
     */
    public ResultDesc DeleteSigner(SignPeopleEntity signEntity) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(signEntity);
        reqJson.setData_params(json);//调取json
        String url = URL + "/phone/deletePeople.action";
        String requestJsonStr = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", requestJsonStr);//把第一层json调至调取总json里面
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
            resultDesc.setCode(code);
            resultDesc.setData(data);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }

    /**
     * Sends the serialized User, not a bare id, to findPeople.action to fetch that user's people.
     */
    public ResultDesc findSignerList(User user) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(user);
        reqJson.setData_params(json);//调取json
        String url = URL + "/phone/findPeople.action";
        String requestJsonStr = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", requestJsonStr);//把第一层json调至调取总json里面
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
            // The anonymous TypeToken subclass keeps the generic List<SignPeopleEntity> type that
            // erasure would lose, so Gson builds SignPeopleEntity elements instead of maps.
            Type type = new TypeToken<List<SignPeopleEntity>>() {
            }.getType();
            // If data is empty, Gson returns null, so a successful result may carry a null list.
            List<SignPeopleEntity> dataList = gson.fromJson(data, type);
            resultDesc.setCode(code);
            resultDesc.setData(dataList);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }

}
