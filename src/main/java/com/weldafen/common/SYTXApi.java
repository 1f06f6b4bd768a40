/*
 * Gives the game static entry points. Each call stores the app id and key in AppConfig, then
 * forwards to the Fgysdk instance. Login and payment results come back through handler on the main
 * looper: what 1 goes to Fgysdk.mListener, and what 2 goes to the listener of the latest payment.
 * onCreate must run first so Fgysdk has the game's activity, and the lifecycle methods must be
 * called from the game activity's matching callbacks. setExtData reads AppConfig.uid, so it is
 * only meaningful after a login.
 */
package com.weldafen.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrorix.model.Fguser;
import com.syrorix.sdk.Fgysdk;
import com.weldafen.config.AppConfig;
import com.weldafen.model.PaymentInfo;
import com.weldafen.sdk.SySDK;
import com.weldafen.utils.Seference;
import com.weldafen.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's front that the game calls. Each call is handed to Fgysdk; results reach the game
 * through handler on the main thread.
 */
public class SYTXApi {
	/**
	 * Set by the game through setUserListener; YSDKCallback calls its onLogout when the platform
	 * wakes the game with another account.
	 */
	public static UserApiListenerInfo mUserListener;
	/**
	 * Replaced on each payment call, so only the newest payment's listener receives what 2.
	 */
	private static ApiListenerInfo mPayListener;

	/** what 1: the login result (LoginMessageinfo); what 2: the payment screen closed */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The null checks drop a result that arrives before any listener is set, instead of
			// throwing on the main thread.
			if (msg.what == 1 && Fgysdk.mListener != null) {
				Fgysdk.mListener.onSuccess(msg.obj);
			} else if (msg.what == 2 && mPayListener != null) {
				mPayListener.onSuccess(msg.obj);
			}
		}
	};

	public static void onCreate(Activity activity) {
		Fgysdk.getInstance(activity).onCreate(activity);
		// The game's activity may be created anew; the SDK shows its screens on the newest one.
		Fgysdk.mContext = activity;
	}

	public static void setUserListener(UserApiListenerInfo listener) {
		mUserListener = listener;
	}

	/**
	 * Every entry point passes through here, so the last call's id and key stay in AppConfig and
	 * are the ones later calls and setExtData use.
	 */
	private static Fgysdk sdk(Context context, int appid, String appkey) {
		AppConfig.appId = appid;
		AppConfig.appKey = appkey;
		return Fgysdk.getInstance(context);
	}

	public static void initInterface(Activity activity, int appid, String appkey, InitListener listener) {
		sdk(activity, appid, appkey).FusionInit(activity, listener);
	}

	public static void login(Activity activity, int appid, String appkey, ApiListenerInfo listener) {
		sdk(activity, appid, appkey).FusionLogin(activity, listener);
	}

	public static void payment(Activity activity, PaymentInfo payInfo, ApiListenerInfo listener) {
		// Set before FusionPay starts, so a "close" posted while the pay screen is open already
		// finds this listener.
		mPayListener = listener;
		sdk(activity, payInfo.getAppid(), payInfo.getAppKey()).FusionPay(activity, payInfo, listener);
	}

	/**
	 * Uploads the role data of the logged-in account.
	 */
	public static void setExtData(Context context, String scene, String roleid, String rolename, String rolelevel,
			String zoneid, String zonename, String balance, String vip, String partyname, String rolectime,
			String rolelevelmtime) {
		// Uses the id, key and uid held in AppConfig, not values passed in, so it reports on the
		// account that logged in last.
		SySDK.get().startRoleinfo(context, AppConfig.appId, AppConfig.appKey, Utils.getAgent(context), AppConfig.uid,
				scene, roleid, rolename, rolelevel, zoneid, zonename, balance, vip, partyname, rolectime, rolelevelmtime);
	}

	/**
	 * Asks the player to confirm: confirm calls ExitSuccess, cancel calls fail.
	 */
	public static void exit(Activity activity, final ExitListener listener) {
		// The dialog cannot be cancelled by back or an outside touch, so exactly one of the two
		// callbacks fires.
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.ExitSuccess("exit");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.fail("cancel");
					}
				}).show();
	}

	/**
	 * Writes the saved accounts to the "userinfo" file, one "name:pwd:uid" a line, newest first.
	 */
	public static void saveUserToSd(Context context) {
		List<HashMap<String, String>> accounts = new Seference(context).getContentList();
		// With no stored list the file is left as it was; an empty list instead empties it.
		if (accounts == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (HashMap<String, String> account : accounts) {
			// A map missing one of the keys writes "null" in its place, e.g. "u1:null:100".
			text.append(account.get("account")).append(':').append(account.get("password")).append(':')
					.append(account.get("uid")).append('\n');
		}
		try {
			// FileOutputStream without append replaces the whole file on each save.
			FileOutputStream out = new FileOutputStream(Fguser.getFile());
			out.write(text.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The game forwards its activity results here so Fgysdk can see the platform's replies.
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Fgysdk.getInstance(activity).onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onDestroy(Activity activity) {
		Fgysdk.getInstance(activity).onDestroy(activity);
	}

	public static void onPause(Activity activity) {
		Fgysdk.getInstance(activity).onPause(activity);
	}

	public static void onRestart(Activity activity) {
		Fgysdk.getInstance(activity).onRestart(activity);
	}

	public static void onResume(Activity activity) {
		Fgysdk.getInstance(activity).onResume(activity);
	}

	public static void onstop(Activity activity) {
		Fgysdk.getInstance(activity).onstop(activity);
	}

	public static void onNewIntent(Intent intent) {
		Fgysdk.onNewIntent(intent);
	}
}
