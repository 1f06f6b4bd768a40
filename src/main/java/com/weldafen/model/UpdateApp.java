/*
 * Holds the SdkUpdate reply, filled by name like the other models, including a Boolean field for
 * newversion.
 */
package com.weldafen.model;

/**
 * Answer of SdkUpdate: whether the server holds a newer version, how it must be taken
 * ("2" optional, anything else forced), where and what is new.
 */
public class UpdateApp {
	private boolean result;
	private String msg;
	/**
	 * Defaults to false, so a reply without the key reads as "no newer version" instead of null.
	 */
	private Boolean newversion = false;
	private String updatetype;
	private String versionurl;
	private String updatecontent;

	public boolean getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public Boolean getNewversion() {
		return newversion;
	}

	public String getUpdatetype() {
		return updatetype;
	}

	public String getVersionurl() {
		return versionurl;
	}

	public String getUpdatecontent() {
		return updatecontent;
	}
}
