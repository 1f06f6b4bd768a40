/*
 * Holds static fields that the SDK's classes share: SYTXApi writes the app id and key on every
 * call, and init and login fill the rest. Nothing resets them, so each value lasts until the next
 * write or the end of the process. resourceId lets the SDK find its layouts and views by name in
 * the host app.
 */
package com.weldafen.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's state: the game's app id and key, what init and login hand back, and the server's
 * pages.
 */
public class AppConfig {
	public static int appId;
	public static String appKey;

	/** From init */
	public static String Sessid = "";
	/**
	 * Sessid and Token start as "", while the login fields start as null until a login sets them.
	 */
	public static String Token = "";
	public static String reyunkey;
	public static Map<String, String> initMap = new HashMap<String, String>();

	/** From login */
	public static String gametoken;
	public static String time;
	public static String uid;
	public static String userName;
	public static String USERURL;
	public static String ORDERURL;
	public static String LIBAOURL;
	public static String SERVICEURL;
	public static String TUIJIANURL;
	/** The account that the login screen holds: keys user, pwd, uid */
	public static Map<String, String> userMap = new HashMap<String, String>();

	/** The server's page for a forgotten password */
	public static final String FPWD = WebApi.HOST + "/Home/Findpwd";

	/**
	 * @return the id of the app's resource of this name and type (layout, id, style, drawable), 0
	 *         when there is none
	 */
	public static int resourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void saveMap(String user, String pwd, String uid) {
		// Each call overwrites the three keys, so the map only ever holds the last account given.
		userMap.put("user", user);
		userMap.put("pwd", pwd);
		userMap.put("uid", uid);
	}
}
