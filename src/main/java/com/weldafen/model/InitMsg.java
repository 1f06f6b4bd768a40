/*
 * Holds the FusionInit reply; SYTXApiTask.fill sets result and ischangeLog as booleans, users from
 * a JSON array of account objects, and every other field as a string.
 */
package com.weldafen.model;

import com.syrorix.sdk.SytxUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of FusionInit. Filled by name from the server's JSON.
 */
public class InitMsg {
	private boolean result;
	private String sessid;
	private String token;
	private String qq;
	private String phone;
	private String dscret;
	private boolean ischangeLog;
	/**
	 * Starts as an empty list, so a reply without users gives an empty list rather than null.
	 */
	private List<SytxUser> users = new ArrayList<SytxUser>();

	public boolean isResult() {
		return result;
	}

	public String getSessid() {
		return sessid;
	}

	public String getToken() {
		return token;
	}

	public String getQq() {
		return qq;
	}

	public String getPhone() {
		return phone;
	}

	public String getDscret() {
		return dscret;
	}

	public boolean isIschangeLog() {
		return ischangeLog;
	}

	public List<SytxUser> getUsers() {
		return users;
	}
}
