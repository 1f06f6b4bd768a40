/* Stand-in for the platform SDK (sign-in and billing), which can't be had: its account notices. */
package com.tencent.ysdk.module.user;

public interface UserListener {
	/** After login: ret 0 when signed in. */
	void OnLoginNotify(UserLoginRet ret);

	/** The platform woke the game; ret.flag is WakeupRet.DIFF_ACCOUNT when it signed in another account. */
	void OnWakeupNotify(WakeupRet ret);
}
