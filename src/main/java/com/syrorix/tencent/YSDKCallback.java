/*
 * Receives login, wakeup and crash-report callbacks from the Tencent YSDK and turns them into
 * calls on Fgysdk and the game's UserApiListenerInfo. It keeps the activity only to reach Fgysdk's
 * instance.
 */
package com.syrorix.tencent;

import android.app.Activity;

import com.syrorix.sdk.Fgysdk;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.weldafen.common.SYTXApi;
import com.weldafen.config.AppConfig;

/**
 * The platform SDK's user and crash listener.
 */
public class YSDKCallback implements UserListener, BuglyListener {
	private final Activity mActivity;

	public YSDKCallback(Activity activity) {
		mActivity = activity;
	}

	/** Fgysdk reads the login record itself and goes on or back to the platform picker. */
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Fgysdk.getInstance(mActivity).letUserLogin();
	}

	/** Woken with another account: the old one is logged out and the game is told. */
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		if (ret.flag == WakeupRet.DIFF_ACCOUNT) {
			// Read before switchAccount, so the game's onLogout gets the name of the account that
			// was active when the wakeup came.
			String userName = AppConfig.userName;
			Fgysdk.switchAccount();
			if (SYTXApi.mUserListener != null) {
				SYTXApi.mUserListener.onLogout(userName);
			}
		}
	}

	@Override
	public String OnCrashExtMessageNotify() {
		// Tags crash reports with the current account, e.g. "uid:100"; before any login the
		// concatenation gives "uid:null".
		return "uid:" + AppConfig.uid;
	}
}
