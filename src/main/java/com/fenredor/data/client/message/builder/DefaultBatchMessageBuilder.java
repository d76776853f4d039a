package com.fenredor.data.client.message.builder;

import android.text.TextUtils;

import com.fenredor.data.client.message.IBatchMessageBuilder;

import java.util.Collection;

/**
 * Joins the JSON messages, in order, into one JSON array.
 * 
 */
public class DefaultBatchMessageBuilder implements IBatchMessageBuilder {
	@Override
	public String buildBatchMessage(Collection<String> messages) {
		return "[" + TextUtils.join(",", messages) + "]";
	}
}
