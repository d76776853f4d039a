/*
 * Sends one message as a UTF-8 JSON body in an HTTP POST to the collector address. It signals
 * failure only by throwing RuntimeException. A non-200 status and an IOException both end up as
 * that one exception type.
 */
package com.fenredor.data.client.message.sender;

import com.fenredor.data.client.message.IMessageSender;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一批消息POST给数据收集服务器，非200的回答算发送失败
 * 
 */
public class HttpMessageSender implements IMessageSender {
	/** The collector's address, read at each send, so it may be set after the client starts. */
	public static String serverUrl = "https://collector.example/data/collect";
	private static final int TIMEOUT_MILLIS = 10000;

	@Override
	public void send(String message) {
		// Reading the field once means the request and its error messages use the same address,
		// even if the field changes during the send.
		String url = serverUrl;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(message.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("collector " + url + " answered " + code);
			}
		} catch (IOException e) {
			throw new RuntimeException("sending to collector " + url + " failed", e);
		} finally {
			// conn stays null when building the URL or opening the connection failed.
			if (null != conn) {
				conn.disconnect();
			}
		}
	}
}
