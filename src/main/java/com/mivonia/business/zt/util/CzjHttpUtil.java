/*
 * Sends requests to the service whose base address is held in czjUrl, signing each with a value
 * derived from an app secret and the current minute. czjPost sends a JSON body, czjGet sends one
 * query value, and filePost sends multipart form data. All three append the given path to czjUrl
 * and build the signature with md5AndBase64Encoding over text ending in a yyyyMMddHHmm stamp. They
 * return the response body as UTF-8 text, or an empty string when the request throws. czjUrl must
 * be set before any call, or the URL begins with the text null.
 */
package com.mivonia.business.zt.util;

import com.mivonia.business.zt.bean.czj.CzjOrder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * http请求工具类
 */
public class CzjHttpUtil {
    // 加车计服务地址: set from the czj_url setting by CzjNetDao
    public static String czjUrl;
    /**
     * UTF-8 is used for request bodies, for string parts, and for decoding every response.
     */
    private static String charset = HTTP.UTF_8;
    private static String appSecret = "YOUR_APP_SECRET";

    /**
     * post提交json
     * @param url  接口请求路径
     * @param json 请求json字符串
     */
    public static String czjPost(String url,String json) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(czjUrl + url);
        String result = "";

        try {
            //时间戳精确到分钟
            String str = new String(md5AndBase64Encoding((json + appSecret + getTimeStr("yyyyMMddHHmm"))));
            httpPost.addHeader(HTTP.CONTENT_TYPE,"application/json; charset=UTF-8"); //请求头信息
            httpPost.addHeader("appId","YOUR_APP_ID");
            httpPost.addHeader("signature", str);
            httpPost.setEntity(new StringEntity(json, charset));

            // Network errors are printed and swallowed, so callers get an empty string instead of
            // an exception.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            result = EntityUtils.toString(httpResponse.getEntity(), charset);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String czjGet(String url,String param, CzjOrder czjOrderInfo) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = null;
        String result = "";

        //时间戳精确到分钟
        String signature = new String(md5AndBase64Encoding((czjOrderInfo.getCreOrderId() + appSecret + getTimeStr("yyyyMMddHHmm"))));
        // The creOrderId query value carries the signature computed above, not the raw order id.
        String getUrl = czjUrl + url + "?creOrderId=" + signature;
        httpGet = new HttpGet(getUrl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            result = EntityUtils.toString(httpResponse.getEntity(), charset);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传文件
     */
    public static String filePost(String url,Map<String, Object> map){
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(czjUrl + url);
        MultipartEntity multipartEntity = new MultipartEntity();
        String result = "";

        try {
            // Null values are skipped. Every File value goes into a part named file whatever its
            // map key; other values become UTF-8 text parts under their key. A missing file aborts
            // before sending, and the method returns an empty string.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if(entry.getValue() != null){
                    if(entry.getValue() instanceof File){
                        File file = (File) entry.getValue();
                        if(!file.exists()){
                            throw new FileNotFoundException("File Not Found");
                        }
                        multipartEntity.addPart("file", new FileBody(file));
                    }else{
                        StringBody stringBody = new StringBody(entry.getValue().toString(), Charset.forName(charset));
                        multipartEntity.addPart(entry.getKey(),stringBody);
                    }
                }
            }
            // Here the signature covers only the secret and the minute stamp, not the form
            // contents.
            String str = new String(md5AndBase64Encoding((appSecret + getTimeStr("yyyyMMddHHmm"))));
            httpPost.addHeader("appId","YOUR_APP_ID");
            httpPost.addHeader("signature",str);
            httpPost.setEntity(multipartEntity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            result = EntityUtils.toString(httpResponse.getEntity(), charset);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Shuts the connection manager down whether or not the request succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * 时间格式化
     */
    private static String getTimeStr(String formatStr) {
        // Uses the device's locale and time zone. With yyyyMMddHHmm the stamp changes once a
        // minute, so signatures made within the same minute match.
        SimpleDateFormat df = new SimpleDateFormat(formatStr, Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * 字符串进行摘要算法及编码
     * @param string 字符串
     */
    private static String md5AndBase64Encoding(String string) {
        String md5Base64Str = "";
        try {
            byte[] bytes = string.getBytes("UTF-8");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] digest = md5.digest();
            //byte[]md5后的二进制数组进行Base64编码,不换行
            md5Base64Str = new String(Base64.encodeBase64((digest)));
        }catch (Exception e){
            e.printStackTrace();
        }
        return md5Base64Str;
    }
}
