/*
 * Fetches a URL body as a string in two ways: getInputString through Apache HttpClient, sending a
 * JSON content type and an optional token header and returning null on failure, and download
 * through HttpURLConnection, joining the lines read. Each call builds its own client or
 * connection.
 */
package net.jaldanix.pegasus.company.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CompanyHttpGet {
	
	/**
	 * Returns the body decoded as UTF-8 only for status 200. Any other status, or any exception,
	 * gives null. Only the connect timeout of 30 s is set here. A non-empty accessToken is sent as
	 * the Authorization header.
	 */
	public String getInputString(String url, String accessToken) {
		
		HttpGet request = new HttpGet();
		HttpParams httpParameters = new BasicHttpParams();
		request.setHeader("Content-type", "application/json");
		if (!TextUtils.isEmpty(accessToken)) {
			request.setHeader(CompanyHttpHelper.AUTHORIZATION_KEY, accessToken);
		}
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			request.setURI(new URI(url));
			int queryStart = url.indexOf('?');
			Log.d("debug", "connection:" + (queryStart < 0 ? url : url.substring(0, queryStart)));
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			Log.d("debug", "error:" + e.getMessage());
		} finally {
			// Runs on success and on failure, also after the return above has read the body,
			// closing this client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Line terminators are dropped, so a body "a\nb" comes back as "ab". Any failure is only
	 * printed, and whatever was read so far is returned, empty if the connection failed.
	 */
	public String download(String urlStr) {

		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If opening failed before the reader existed, buffer is null here and the resulting
			// exception is caught and printed as well.
			try {
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
