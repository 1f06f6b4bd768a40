/*
 * Holds FusionPay's reply: SYTXApiTask.fill sets each field by reflection from the JSON key of the
 * same name, result with getBoolean and the rest with getString.
 */
package com.syrorix.model;

/**
 * Answer of FusionPay. Filled by name from the server's JSON.
 */
public class Fusionpay {
	private boolean result;
	private String msg;
	private String uid;
	private String payself;
	private String purl;

	public boolean isResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getUid() {
		return uid;
	}

	public String getPayself() {
		return payself;
	}

	public String getPurl() {
		return purl;
	}
}
