/*
 * Lazily builds one shared AsyncHttpClient backed by a persistent cookie store, reached through a
 * double-checked singleton. On the first getHttpclient call it sets the timeout, loads cookies
 * saved by earlier sessions, logs them and copies any JSESSIONID value into preferences under
 * SPKey.sessionId, where HttpUtils.uploadFile picks it up. Later calls return the same client and
 * do not use their context.
 */
package com.misanix.cloudcheckwork.net;

import android.content.Context;

import com.misanix.cloudcheckwork.location.Constants;
import com.misanix.cloudcheckwork.location.SPKey;
import com.misanix.cloudcheckwork.util.L;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.cookie.Cookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpConnectionUtil {
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private static volatile HttpConnectionUtil instance;
	/**
	 * Static and created once under the synchronized getHttpclient, so every caller shares one
	 * client and one cookie store.
	 */
	private static AsyncHttpClient httpClient;

	
	// 构造函数
	private HttpConnectionUtil() {
	} 

	/**
	 * 获取Http客户端单例
	 * */
	public static HttpConnectionUtil getInstance() {
		if (instance == null) {
			synchronized (HttpConnectionUtil.class) {
				if (instance == null) 
					instance = new HttpConnectionUtil();
			}
		}
		return instance;
	}

	/**
	 * 获取http连接
	 * 
	 * @param context
	 *            上下文
	 * @return 请求的httpClient
	 * */
	synchronized public AsyncHttpClient getHttpclient(Context context) {
		// Only the first caller's context builds the cookie store; contexts passed on later calls
		// are never used.
		if (httpClient == null) {

			// 创建HttpParams以用来设置HTTP参数(这一部分不是必需的)
			BasicHttpParams myParams = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpProtocolParams.setVersion(myParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(myParams, Constants.ENCODING);
			HttpProtocolParams.setUseExpectContinue(myParams, true);
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(myParams, 50000);
			// Socket 超时
			HttpConnectionParams.setSoTimeout(myParams, 50000);
			httpClient = new AsyncHttpClient();
			// Only the connection timeout, 50000 ms, is read from myParams and applied to the
			// client.
			httpClient.setTimeout(HttpConnectionParams.getConnectionTimeout(myParams));
			 
			// The store reloads cookies persisted by earlier runs, so a session from a previous
			// launch is reused.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
			List<Cookie> list = myCookieStore.getCookies();
			for (int i = 0; i < list.size(); i++) {
				L.i("cookies::" + list.get(i).getName() + "..............."
						+ list.get(i).getValue());

				// The name match is exact and case sensitive; if several cookies match, the last
				// one's value is the one left stored.
				if (list.get(i).getName().equals("JSESSIONID")) {
					SPUtils.set(SPKey.sessionId, list.get(i).getValue());
					L.i("cookies ->JSESSIONID = " + list.get(i).getValue());
				}

			}
			httpClient.setCookieStore(myCookieStore);
		}
		return httpClient;
	}
	 
}
