/*
 * Holds one reply model for three actions: Login, Register and FusionLogin. SYTXApiTask.fill sets
 * only the keys a reply carries, so fields missing from one action's reply stay null and result
 * stays false.
 */
package com.weldafen.model;

/**
 * Answer of Login, Register and FusionLogin. Filled by name from the server's JSON.
 */
public class LoginMessage {
	/**
	 * False both when the server refuses and when the key is absent; msg then carries any text the
	 * server sent.
	 */
	private boolean result;
	private String msg;
	private String uid;
	private String uname;
	private String pwd;
	private String gametoken;
	private String time;
	private String userurl;
	private String orderurl;
	private String libaourl;
	private String serviceurl;
	private String tuijianurl;

	public boolean getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getPwd() {
		return pwd;
	}

	public String getGametoken() {
		return gametoken;
	}

	public String getTime() {
		return time;
	}

	public String getUserurl() {
		return userurl;
	}

	public String getOrderurl() {
		return orderurl;
	}

	public String getLibaourl() {
		return libaourl;
	}

	public String getServiceurl() {
		return serviceurl;
	}

	public String getTuijianurl() {
		return tuijianurl;
	}
}
