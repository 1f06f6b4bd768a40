/*
 * Stand-in for the platform SDK (sign-in and billing), which can't be had. login signs in at once
 * (a new platform account id and tokens) and tells the user listener; the record stays until
 * logout. recharge answers unpaid, unless a test's own call to setPaid said otherwise. An intent
 * that carries the extra "openid" wakes the game: the user listener hears whether that is the
 * signed-in account. The lifecycle calls do nothing.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

public class YSDKApi {
	public static UserListener userListener;
	public static BuglyListener buglyListener;
	private static UserLoginRet record = new UserLoginRet();
	private static boolean paid = false;

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void login(ePlatform platform) {
		record = UserLoginRet.signIn(platform.ordinal(), UUID.randomUUID().toString());
		UserLoginRet ret = new UserLoginRet();
		getLoginRecord(ret);
		if (userListener != null) {
			userListener.OnLoginNotify(ret);
		}
	}

	public static int getLoginRecord(UserLoginRet ret) {
		record.copyTo(ret);
		return ret.platform;
	}

	public static void logout() {
		record = new UserLoginRet();
	}

	public static void handleIntent(Intent intent) {
		String openId = intent == null ? null : intent.getStringExtra("openid");
		if (openId == null || userListener == null) {
			return;
		}
		WakeupRet ret = new WakeupRet();
		ret.open_id = openId;
		ret.flag = openId.equals(record.open_id) ? WakeupRet.SAME_ACCOUNT : WakeupRet.DIFF_ACCOUNT;
		userListener.OnWakeupNotify(ret);
	}

	/** Only a test calls this: the next recharges end paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Every argument but the listener is ignored, and the listener is called at once with ret 0.
	 * YSDK itself shows its payment screen and answers later.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, PayListener listener) {
		PayRet ret = new PayRet();
		ret.ret = 0;
		ret.payState = paid ? PayRet.PAYSTATE_PAYSUCC : PayRet.PAYSTATE_PAYERROR;
		listener.OnPayNotify(ret);
	}

	public static void onCreate(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
