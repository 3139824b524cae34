/*
 * Sends one JSON POST per call and returns the response text. Each call builds its own client with
 * a 30-second connection timeout, sets the JSON content type and the optional token header, sends
 * the body and reads the reply. The client's connection manager is shut down in finally, so no
 * connection carries over from one call to the next.
 */
package net.jaldanix.pegasus.company.http;

import android.text.TextUtils;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CompanyHttpPost {

	/**
	 * Posts json as the UTF-8 body. Returns the body only for status 200; any other status, or
	 * any exception, gives null. A non-empty accessToken is sent as the Authorization header.
	 */
	public String postTrackerData(String url, String json, String accessToken) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			HttpPost request = new HttpPost(url);
			request.setHeader("Content-type", "application/json");
			if (!TextUtils.isEmpty(accessToken)) {
				request.setHeader(CompanyHttpHelper.AUTHORIZATION_KEY, accessToken);
			}
			request.setEntity(new StringEntity(json, "utf-8"));
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			// The failure is only logged at debug level, and callers get the same null as for a
			// non-200 status.
			Log.d("debug", "error:" + e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
