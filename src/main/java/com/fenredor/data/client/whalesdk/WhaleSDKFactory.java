/*
 * Builds report messages and hands them to the one sender that init creates. Each public report
 * method tags a bean's fields with a type and a timestamp and serializes them as a JSON object. It
 * then passes the text to the sender on the caller's thread.
 */
package com.fenredor.data.client.whalesdk;

import android.content.Context;

import com.fenredor.data.client.message.IMessageSender;
import com.fenredor.data.client.message.sender.BatchMessageSender;
import com.fenredor.data.client.message.sender.HttpMessageSender;
import com.fenredor.data.client.message.store.SQLiteMessageStore;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据客户端入口：每次上报（事件、角色登录、支付）成为一条JSON消息，交给BatchMessageSender存储后批量发到收集服务器
 * 
 */
public class WhaleSDKFactory {
	/**
	 * Stays null until init, so a report made before init throws NullPointerException at send.
	 */
	private IMessageSender messageSender = null;

	private WhaleSDKFactory() {
	}

	public static WhaleSDKFactory instance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static final WhaleSDKFactory instance = new WhaleSDKFactory();
	}

	/**
	 * The app calls this once at start, before any report.
	 */
	public void init(Context context) {
		messageSender = new BatchMessageSender(new HttpMessageSender(), new SQLiteMessageStore(context));
	}

	public void onEvent(EventInfo eventInfo) {
		report("event", eventInfo.fields);
	}

	public void onRoleLogin(RoleInfo roleInfo) {
		report("role_login", roleInfo.fields);
	}

	public void onPayFinish(PayInfo payInfo) {
		report("pay_finish", payInfo.fields);
	}

	/**
	 * The message: {"type":..., "time": milliseconds, then the bean's fields}.
	 */
	private void report(String type, Map<String, Object> fields) {
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("type", type);
		message.put("time", System.currentTimeMillis());
		// Bean fields are added after type and time. A bean key named type or time would replace
		// that value in place.
		message.putAll(fields);
		messageSender.send(new JSONObject(message).toString());
	}
}
