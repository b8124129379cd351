/*
 * Uploads scan records to the server, either one record with up to three image files or a list of
 * records as JSON only. Both methods wrap the serialized data in the inherited reqJson envelope,
 * post it with UTF-8 through HttpClientUtil, and turn the reply's code and success fields into the
 * inherited resultDesc field. A network error or an unparsable reply returns at once with only a
 * description set.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadDao extends BaseDao {

    public UploadDao(Context context) {
        super(context);
    }

    public ResultDesc uploadFile(ScanRecord scanRecord) {
        resultDesc = new ResultDesc();
        // Stamps the caller's record with this device's key and version before serializing, so the
        // passed object changes as a side effect and the stamps travel inside the JSON.
        scanRecord.setPhoneKey(phoneKey);
        scanRecord.setVersion(versionCode);
        String scanRecordJson = gson.toJson(scanRecord);
        reqJson.setData_params(scanRecordJson);//调取json
        String url = UPLOAD_FILE;
        String requestJson = gson.toJson(reqJson);
        Map<String, Object> params = new HashMap<>();
        params.put("data", requestJson);
        // Each image slot maps to its own form key (file, file1, file2); a slot is added only when
        // its path is non-empty and the file exists, and skipped slots leave gaps rather than
        // shifting. For example, if only imagePath2 points to an existing file, the request
        // carries just file1.
        String imagePath1 = scanRecord.getImagePath1();
        String imagePath2 = scanRecord.getImagePath2();
        String imagePath3 = scanRecord.getImagePath3();
        if (imagePath1 != null && !"".equals(imagePath1)) {
            File file = new File(imagePath1);
            if (file.exists()) {
                params.put("file",file);
            }
        }
        if (imagePath2 != null && !"".equals(imagePath2)) {
            File file = new File(imagePath2);
            if (file.exists()) {
                params.put("file1",file);
            }
        }
        if (imagePath3 != null && !"".equals(imagePath3)) {
            File file = new File(imagePath3);
            if (file.exists()) {
                params.put("file2", file);
            }
        }
        String response = "";
        try {
            response = HttpClientUtil.post(url, params,"UTF-8");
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
            // Whatever the server puts in data is returned as a raw string, with no parsing.
            resultDesc.setData(data);
            resultDesc.setCode(code);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }

    /**
     * Sends the whole list as one JSON array, with no images and without the device key and
     * version stamping that uploadFile adds.
     */
    public ResultDesc uploadFileList(List<ScanRecord> uploadFileList) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(uploadFileList);
        reqJson.setData_params(json);// 调取json
        String url = URL + "/phone/scanFileUploadList.action";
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
            Type type = new TypeToken<List<ScanRecord>>() {
            }.getType();
            // The reply's data is read back as a list of ScanRecord, which is null if data is
            // empty.
            List<ScanRecord> scanRecords = gson.fromJson(data, type);
            resultDesc.setData(scanRecords);
            resultDesc.setCode(code);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }
}
