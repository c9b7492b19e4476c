/*
 * Calls a SOAP 1.1 web service over HttpURLConnection and hands the answer back on the main
 * thread. callWebService starts a new thread for each call. That thread builds the envelope, posts
 * it, and parses the response element into a SoapObject whose properties are the texts of the
 * child elements. Any failure, from the network or from parsing, is only logged, and the callback
 * then receives null.
 */
package com.example.is.utils.webservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 调用WebService（SOAP 1.1），结果在主线程回调
 */
public class WebServiceUtil {
	private static final String NAMESPACE = "http://webservice.isschool";

	public interface WebServiceCallBack {
		/**
		 * @param result 返回的方法响应元素（其子元素为属性，如"out"）；请求失败时为null
		 */
		void callBack(SoapObject result);
	}

	/**
	 * @param params 按顺序的参数，如in0、in1…
	 */
	public static void callWebService(final String url, final String methodName,
			final Map<String, String> params, final WebServiceCallBack callBack) {
		// The handler is bound to the main looper, so the callback runs on the UI thread whatever
		// thread called this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoapObject result = null;
				try {
					// An exception leaves result null, but the callback is still posted, so every
					// caller must handle a null result.
					result = call(url, methodName, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final SoapObject finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(finalResult);
					}
				});
			}
		}).start();
	}

	private static SoapObject call(String url, String methodName, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
				.append("<soap:Body><n0:").append(methodName).append(" xmlns:n0=\"").append(NAMESPACE).append("\">");
		// Parameters are written in the map's iteration order, so callers that need in0, in1… in
		// sequence have to pass a map that keeps insertion order.
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.append("<n0:").append(param.getKey()).append(">")
					.append(escape(param.getValue()))
					.append("</n0:").append(param.getKey()).append(">");
		}
		body.append("</n0:").append(methodName).append("></soap:Body></soap:Envelope>");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", NAMESPACE + "/" + methodName);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// getInputStream throws when the HTTP status is an error, so a fault reply also ends in a
		// null result.
		InputStream in = conn.getInputStream();
		try {
			return parse(in, methodName + "Response");
		} finally {
			in.close();
		}
	}

	/**
	 * 取出响应元素，其直接子元素的文本作为属性
	 */
	private static SoapObject parse(InputStream in, String responseName) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// With namespace processing on, getName returns local names without their prefix, so a
		// prefixed response tag still matches responseName.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "UTF-8");
		SoapObject result = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				// Every start tag after the response element becomes a property named after the
				// tag, holding its text. If no such element appears, the method returns null.
				if (parser.getName().equals(responseName)) {
					result = new SoapObject(parser.getNamespace(), responseName);
				} else if (result != null) {
					String name = parser.getName();
					result.addProperty(name, parser.nextText());
				}
			}
			event = parser.next();
		}
		return result;
	}

	private static String escape(String value) {
		// Escapes &, < and > for element content. & is replaced first, so the entities added later
		// are not escaped a second time. A null value is sent as the text "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
