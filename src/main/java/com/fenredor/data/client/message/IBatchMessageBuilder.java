/*
 * Contract for combining a collection of message strings into one batch string.
 */
package com.fenredor.data.client.message;

import java.util.Collection;

/**
 * 把多条消息拼成一批
 * 
 */
public interface IBatchMessageBuilder {
	String buildBatchMessage(Collection<String> messages);
}
