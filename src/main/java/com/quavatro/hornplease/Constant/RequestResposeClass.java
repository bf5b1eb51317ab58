package com.quavatro.hornplease.Constant;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form to the web service and hands back the body of its answer.
 */
public class RequestResposeClass {

	/**
	 * Returns the answer's body, or null when the request fails.
	 */
	public String sendHttpRequest(String url, List<NameValuePair> nameValuePairs) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			// The form goes out as UTF-8, and the answer is decoded as UTF-8 too.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httpPost);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.w("HTTP:", e);
			return null;
		} finally {
			// Shutting down in finally releases the connections on success and on failure. The
			// body is already read into a String before this runs.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
