/*
 * Builds every SDK endpoint URL from one base host, records the HTTP method for each endpoint in a
 * shared lookup table, and starts background requests against those URLs. All URL constants and
 * the method table are filled while the class initialises, so the sytx.host property is read only
 * once: setting it after WebApi is first used does not change any URL. startThreadRequest hands a
 * URL, parameters, app key and callback to a SYTXApiTask and starts it.
 */
package com.weldafen.config;

import com.weldafen.http.ApiAsyncTask;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.http.SYTXApiTask;

import java.util.HashMap;
import java.util.Map;

public class WebApi {
	// The system property sytx.host points the SDK at another server (a test's or the stand-in's).
	public static final String HOST = System.getProperty("sytx.host", "https://api.gamesdk.example");

	// 初始化SDK
	public static final String ACTION_INIT = HOST + "/Api/Common/SdkInit";

	/**
	 * SDK更新
	 */
	public static final String ACTION_UPDATE = HOST + "/Api/Common/SdkUpdate";

	/**
	 * 向手机发送验证码
	 */
	public static final String ACTION_SMS = HOST + "/Api/Common/RequestSMS";

	/**
	 * 账号注册
	 */
	public static final String ACTION_REGISTER = HOST + "/Api/Common/Register";
	// 账号登陆
	public static final String ACTION_LOGON = HOST + "/Api/Common/Login";

	// 获取付款信息
	public static final String ACTION_GETPAY = HOST + "/Api/Member/GetPay";

	public static final String ACTION_CENTERTOPAY = HOST + "/Api/Member/CenterToPay";

	// 登出接口, 用于退出当前用户的登录
	public static final String ACTION_LOGINOUT = HOST + "/Api/Member/Loginout";

	// 重置密码
	public static final String ACTION_RESETPWD = HOST + "/Api/Common/ResetPwd";

	// 角色信息
	public static final String ACTION_ROLEINFO = HOST + "/Api/Rolemember/Roleinfo";

	/***
	 * 以下用于 Fusion
	 */
	public static final String ACTION_FUSIONINIT = HOST + "/Api/Common/FusionInit";
	public static final String ACTION_FUSIONLOGIN = HOST + "/Api/Common/FusionLogin";
	public static final String ACTION_FUSIONPAY = HOST + "/Api/Member/FusionPay";

	public static final String ACTION_FUSIONVERBACK = HOST + "/Api/PayBack/VerBack"; // Fusion支付检验

	public static final String ACTION_THIRDINFO = HOST + "/Api/Member/ThirdInfo"; // 第三方信息

	/**
	 * Keyed by the full URL string, so a lookup only matches when it uses the exact constant, host
	 * prefix included; every endpoint listed here maps to "post". It is a public mutable static
	 * map, so any caller can add or change entries at runtime.
	 */
	public static Map<String, String> HttpTypeMap = new HashMap<String, String>();
	static {
		HttpTypeMap.put(WebApi.ACTION_INIT, "post");
		HttpTypeMap.put(WebApi.ACTION_UPDATE, "post");

		HttpTypeMap.put(WebApi.ACTION_SMS, "post");
		HttpTypeMap.put(WebApi.ACTION_REGISTER, "post");
		HttpTypeMap.put(WebApi.ACTION_LOGON, "post");

		HttpTypeMap.put(WebApi.ACTION_GETPAY, "post");
		HttpTypeMap.put(WebApi.ACTION_CENTERTOPAY, "post");

		HttpTypeMap.put(WebApi.ACTION_LOGINOUT, "post");
		HttpTypeMap.put(WebApi.ACTION_RESETPWD, "post");

		HttpTypeMap.put(WebApi.ACTION_ROLEINFO, "post");

		HttpTypeMap.put(ACTION_FUSIONINIT, "post");
		HttpTypeMap.put(ACTION_FUSIONLOGIN, "post");
		HttpTypeMap.put(ACTION_FUSIONPAY, "post");

		HttpTypeMap.put(ACTION_FUSIONVERBACK, "post");

		HttpTypeMap.put(ACTION_THIRDINFO, "post");

	}

	/**
	 * Starts the task before returning it, so the request is already under way when the caller
	 * gets the handle; the result arrives through the listener, not through the return value.
	 */
	public static ApiAsyncTask startThreadRequest(String webApi, ApiRequestListener listener, HashMap<String, Object> params, String appKey) {
		ApiAsyncTask task = new SYTXApiTask(webApi, listener, params, appKey);
		task.start();
		return task;
	}
}
