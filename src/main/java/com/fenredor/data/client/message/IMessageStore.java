package com.fenredor.data.client.message;

import java.util.Collection;
import java.util.Map;

/**
 * 待发消息的存储
 * 
 */
public interface IMessageStore {
	void add(String message);

	long getTotal();

	/** At most count messages, oldest first, keyed by their ids. */
	Map<String, String> getByCount(int count);

	void remove(Collection<String> ids);
}
