package com.example.is.utils.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET/POST请求，返回内容的每一行后加"\n"；出错时返回""
 */
public class GetPostUtil {
	public static String sendGet(String url, String params) {
		String fullUrl = (params == null || params.equals("")) ? url : url + "?" + params;
		try {
			return read(open(fullUrl));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * @param params "a=1&b=2"形式的表单参数，可为null
	 */
	public static String sendPost(String url, String params) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				out.write(params.getBytes("UTF-8"));
			}
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		StringBuilder result = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			result.append(line).append("\n");
		}
		in.close();
		return result.toString();
	}
}
