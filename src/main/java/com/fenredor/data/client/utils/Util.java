package com.fenredor.data.client.utils;

public class Util {
	/**
	 * Sleeps for the given milliseconds; an interrupt only ends the sleep early.
	 */
	public static void threadSleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// the caller's loop goes on
		}
	}
}
