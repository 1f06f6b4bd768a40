/*
 * Builds the form parameters for each server action and starts a request through
 * WebApi.startThreadRequest, returning the started task. Every request carries appid and agent.
 * The app key is used only to sign the request, not sent as a field. SYTXApiTask sorts the keys to
 * sign them, so the order of the put calls here does not matter. Answers reach the given listener
 * on the request thread, except startRoleinfo, which uses its own listener that logs.
 */
package com.weldafen.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.weldafen.config.WebApi;
import com.weldafen.http.ApiAsyncTask;
import com.weldafen.http.ApiRequestListener;

import java.util.HashMap;

/**
 * One call a server action: puts the call's values into params and starts the request.
 */
public class SySDK {
	/**
	 * Created once when the class loads; the object holds no state, so one instance serves every
	 * caller.
	 */
	private static final SySDK INSTANCE = new SySDK();

	public static SySDK get() {
		return INSTANCE;
	}

	/**
	 * Boxes appid as an Integer; the signature and the form both use String.valueOf, so 7 is sent
	 * as "7".
	 */
	private static HashMap<String, Object> params(int appId, String agent) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("agent", agent);
		return params;
	}

	public ApiAsyncTask startFusionInit(Context context, int appId, String appKey, String agent, String username,
			ApiRequestListener listener) {
		HashMap<String, Object> params = params(appId, agent);
		params.put("username", username);
		// The reply is read into InitMsg, which is registered for this action.
		return WebApi.startThreadRequest(WebApi.ACTION_FUSIONINIT, listener, params, appKey);
	}

	public ApiAsyncTask startFusionLogin(Context context, int appId, String appKey, String agent, String data,
			ApiRequestListener listener) {
		HashMap<String, Object> params = params(appId, agent);
		// The reply is read into LoginMessage.
		params.put("data", data);
		return WebApi.startThreadRequest(WebApi.ACTION_FUSIONLOGIN, listener, params, appKey);
	}

	public ApiAsyncTask startFusionPay(Context context, int appId, String appKey, String agent, String data,
			String billno, String amount, String extrainfo, String serverid, String istest, String rolename,
			String rolelevel, String roleid, ApiRequestListener listener) {
		HashMap<String, Object> params = params(appId, agent);
		// The reply is read into Fusionpay; the caller decides from payself and purl how the order
		// is paid.
		params.put("data", data);
		params.put("billno", billno);
		params.put("amount", amount);
		params.put("extrainfo", extrainfo);
		params.put("serverid", serverid);
		params.put("istest", istest);
		params.put("rolename", rolename);
		params.put("rolelevel", rolelevel);
		params.put("roleid", roleid);
		return WebApi.startThreadRequest(WebApi.ACTION_FUSIONPAY, listener, params, appKey);
	}

	public ApiAsyncTask startFusionVerBack(Context context, int appId, String appKey, String agent, String openId,
			String refreshToken, String accessToken, String paytoken, String pfKey, String pf, String platform,
			String zoneId, String channel, String billno, ApiRequestListener listener) {
		// Signed in case-sensitive key order: accessToken, agent, appid, billno, channel, openId,
		// paytoken, pf, pfKey, platform, refreshToken, zoneid.
		HashMap<String, Object> params = params(appId, agent);
		params.put("openId", openId);
		params.put("refreshToken", refreshToken);
		params.put("accessToken", accessToken);
		params.put("paytoken", paytoken);
		params.put("pfKey", pfKey);
		params.put("pf", pf);
		params.put("platform", platform);
		// The key is lowercase "zoneid" although the parameter is zoneId, and the server sees the
		// key.
		params.put("zoneid", zoneId);
		params.put("channel", channel);
		params.put("billno", billno);
		return WebApi.startThreadRequest(WebApi.ACTION_FUSIONVERBACK, listener, params, appKey);
	}

	/**
	 * Asks whether the server holds a newer version than the app's own (its versionCode).
	 */
	public ApiAsyncTask startUpdateApp(Context context, int appId, String appKey, String agent,
			ApiRequestListener listener) {
		HashMap<String, Object> params = params(appId, agent);
		try {
			// versionCode is the number compared against the server's latest.
			params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// When the package cannot be found, 0 is sent, so any version the server holds counts
			// as newer.
			params.put("version", 0);
		}
		return WebApi.startThreadRequest(WebApi.ACTION_UPDATE, listener, params, appKey);
	}

	public ApiAsyncTask startLogon(Context context, int appId, String appKey, String agent, String username,
			String password, ApiRequestListener listener) {
		HashMap<String, Object> params = params(appId, agent);
		params.put("username", username);
		params.put("password", password);
		return WebApi.startThreadRequest(WebApi.ACTION_LOGON, listener, params, appKey);
	}

	/**
	 * @param visitor "1" for a guest account that the server names, "0" for the given name
	 */
	public ApiAsyncTask startRegister(Context context, int appId, String appKey, String agent, String username,
			String password, String verifycode, String visitor, ApiRequestListener listener) {
		HashMap<String, Object> params = params(appId, agent);
		params.put("username", username);
		params.put("password", password);
		params.put("verifycode", verifycode);
		// SytxUserRegisterFragment always passes "0".
		params.put("visitor", visitor);
		return WebApi.startThreadRequest(WebApi.ACTION_REGISTER, listener, params, appKey);
	}

	public ApiAsyncTask startRequestSMS(Context context, int appId, String appKey, String agent, String phone,
			ApiRequestListener listener) {
		HashMap<String, Object> params = params(appId, agent);
		params.put("phone", phone);
		// No model is registered for this action, so the listener receives the raw JSONObject, as
		// SytxPhoneRegisterFragment expects.
		return WebApi.startThreadRequest(WebApi.ACTION_SMS, listener, params, appKey);
	}

	/**
	 * Uploads the role data of the logged-in account; the answer is only logged.
	 */
	public ApiAsyncTask startRoleinfo(Context context, int appId, String appKey, String agent, String uid,
			String scene, String roleid, String rolename, String rolelevel, String zoneid, String zonename,
			String balance, String vip, String partyname, String rolectime, String rolelevelmtime) {
		// All role values are sent as the game gave them, with uid taken from the caller.
		HashMap<String, Object> params = params(appId, agent);
		params.put("uid", uid);
		params.put("scene", scene);
		params.put("roleid", roleid);
		params.put("rolename", rolename);
		params.put("rolelevel", rolelevel);
		params.put("zoneid", zoneid);
		params.put("zonename", zonename);
		params.put("balance", balance);
		params.put("vip", vip);
		params.put("partyname", partyname);
		params.put("rolectime", rolectime);
		params.put("rolelevelmtime", rolelevelmtime);
		// The game gets no result for this call; a success or an HTTP status only appears in the
		// log under the tag "kk".
		return WebApi.startThreadRequest(WebApi.ACTION_ROLEINFO, new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				Log.i("kk", "roleinfo: " + obj);
			}

			@Override
			public void onError(int statusCode) {
				Log.i("kk", "roleinfo error: " + statusCode);
			}
		}, params, appKey);
	}
}
