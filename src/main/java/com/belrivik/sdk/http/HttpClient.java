package com.belrivik.sdk.http;

import com.belrivik.sdk.BelrivikException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * GET, form POST and DELETE over HTTP. Each returns the reply's body as text; a reply outside
 * 2xx throws a BelrivikException carrying its status code, and a failed connection one without.
 * The authenticated flag is taken as the callers pass it: no authentication scheme is applied.
 */
public class HttpClient
{
	private static final int TIMEOUT = 10000;

	public String get(String url, boolean authenticated) throws BelrivikException
	{
		return request("GET", url, null);
	}

	public String post(String url, PostParameter[] params, boolean authenticated) throws BelrivikException
	{
		StringBuilder form = new StringBuilder();
		try {
			for (PostParameter param : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new BelrivikException(e);
		}
		return request("POST", url, form.toString());
	}

	public String delete(String url, boolean authenticated) throws BelrivikException
	{
		return request("DELETE", url, null);
	}

	private String request(String method, String url, String form) throws BelrivikException
	{
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new BelrivikException(method + " " + url + " answered " + status, status);
			}
			return read(connection.getInputStream());
		} catch (IOException e) {
			throw new BelrivikException(method + " " + url + " failed", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException
	{
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}

}
