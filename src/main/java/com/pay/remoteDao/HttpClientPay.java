/*
 * Posts URL-encoded form pairs to a given address and returns the response body decoded with the
 * caller's charset. Each call builds a new DefaultHttpClient with 30-second connect and read
 * limits, and any failure reaches the caller unchanged.
 */
package com.pay.remoteDao;

import com.mivonia.business.zt.base.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientPay {
	/**
	 * Both limits are in milliseconds: 30000 gives 30 seconds to connect and 30 seconds of silence
	 * while reading.
	 */
	public static final int CONNECTION_TIME_OUT = 30000; // 连接超时的毫秒数
	public static final int SO_TIMEOUT = 30000; // 读取超时的毫秒数

	public static String postPay(String url, List<NameValuePair> nvps,
			String charSet) throws Exception {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost method = new HttpPost(url);
		Log.d("test", "psotPay  url==" + url);
		try {
			// charSet both encodes the form body here and decodes the reply through EntityUtils.
			method.setEntity(new UrlEncodedFormEntity(nvps, charSet));
			HttpResponse httpResponse = httpClient.execute(method); // 执行POST方法
			return EntityUtils.toString(httpResponse.getEntity(), charSet);
		} catch (Exception e) {
			throw e;
		}
	}

}
