/*
 * Sends HTTP POST requests with 30-second connect and socket timeouts and returns the response
 * body decoded with the given charset. The Map overload builds a multipart body from files and
 * text values. The List overloads send URL-encoded form pairs, and the two-argument one defaults
 * to UTF-8. Failures propagate to the caller as exceptions.
 */
package com.mivonia.business.zt.util;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {

	/**
	 * Both values are milliseconds, as HttpConnectionParams expects: 30 × 1000 = 30000, thirty
	 * seconds.
	 */
	public static final int SO_TIMEOUT = 30*1000;
	public static final int CONNECTION_TIME_OUT = 30*1000;
	/** 
     * 模拟POST请求 
     *  
     * @param url 
     *            请求URL 
     * @param parameters 
     *            请求参数 
     * @param encode 
     *            编码方式 
     */  
    public static String post(final String url,  
            final  Map<String, Object> parameters, final String encode)  
    		throws Exception {  
    	// 设置超时   
    	HttpParams httpParams = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIME_OUT);
    	HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(httpParams);  
        HttpPost entityPost = new HttpPost(url);  
        String responseText = null;  
        MultipartEntity reqEntity = new MultipartEntity();  
		// A null or empty map sends an empty multipart body rather than failing.
		if(parameters != null && !parameters.isEmpty()){
			for (Map.Entry<String, Object> entry : parameters.entrySet()) {  
				if(entry.getValue() != null){
					AbstractContentBody content;
					// File values become file parts under their own key, and a missing file throws
					// FileNotFoundException before any connection is made. Other values are sent
					// as text from toString in the given encoding, and null values are skipped.
					if(entry.getValue() instanceof File){
						File file = (File) entry.getValue();
						if(!file.exists()){
							throw new FileNotFoundException("File Not Found");
						}
						content = new FileBody(file);
					}else{
						content = new StringBody(entry.getValue().toString(), Charset.forName(encode));
					}
					reqEntity.addPart(entry.getKey(), content);  
				}
			}
		}
        Log.d("test","post: entity=="+reqEntity);
        entityPost.setEntity(reqEntity);  
        Log.d("test","post: post=="+entityPost);
        try {  
            HttpResponse response = httpClient.execute(entityPost);  
            responseText  = EntityUtils.toString(response.getEntity(), encode);

        } catch (Exception e) {
			Log.d("test","请求接口报错 e=="+e.toString());
			// Logged and then rethrown, so the caller still sees the original exception; the
			// finally block shuts the connection manager down either way.
			throw e;
        } finally {
            httpClient.getConnectionManager().shutdown();  
        }
        return responseText;  
    }

    public static String post(final String url,
                              final  List<NameValuePair> list)
            throws Exception {
        return post(url,list,"UTF-8");
    }

    public static String post(final String url,
                              final  List<NameValuePair> list, final String encode)
            throws Exception {
        // 设置超时
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost entityPost = new HttpPost(url);
        String responseText = null;
        try {
            // Building the form entity is inside the try, so an unsupported encode name surfaces
            // as an exception from this method.
            entityPost.setEntity(new UrlEncodedFormEntity(list, encode));
            HttpResponse response = httpClient.execute(entityPost);
            responseText  = EntityUtils.toString(response.getEntity(), encode);
        } catch (Exception e) {
            throw e;
        }
        return responseText;
    }
}
