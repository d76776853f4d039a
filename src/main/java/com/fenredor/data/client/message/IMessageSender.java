/*
 * Contract for delivering a single message string.
 */
package com.fenredor.data.client.message;

/**
 * 消息发送
 * 
 */
public interface IMessageSender {
	void send(String message);
}
