package com.fenredor.data.client.whalesdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 事件信息
 * 
 */
public class EventInfo {
	/** The fields set, by name, in the order set: they become the report's JSON message. */
	final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void setEventId(String eventId) {
		fields.put("eventId", eventId);
	}

	public void setEventDesc(String eventDesc) {
		fields.put("eventDesc", eventDesc);
	}

	public void setEventBody(Map<String, String> eventBody) {
		fields.put("eventBody", eventBody);
	}
}
