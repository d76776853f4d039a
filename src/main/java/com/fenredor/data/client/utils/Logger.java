/*
 * Wraps logcat's error level, with a tag fixed at construction, and passes the throwable along for
 * its stack trace.
 */
package com.fenredor.data.client.utils;

import android.util.Log;

/**
 * 数据客户端的日志，以名字为标签
 * 
 */
public class Logger {
	private final String name;

	public Logger(String name) {
		this.name = name;
	}

	public void e(String message, Throwable throwable) {
		Log.e(name, message, throwable);
	}
}
