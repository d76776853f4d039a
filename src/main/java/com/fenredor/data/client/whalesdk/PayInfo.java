package com.fenredor.data.client.whalesdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付信息
 * 
 */
public class PayInfo {
	/** The fields set, by name, in the order set: they become the report's JSON message. */
	final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void setCurrency(String currency) {
		fields.put("currency", currency);
	}

	public void setGameTradeNo(String gameTradeNo) {
		fields.put("gameTradeNo", gameTradeNo);
	}

	public void setMoney(double money) {
		fields.put("money", money);
	}
}
