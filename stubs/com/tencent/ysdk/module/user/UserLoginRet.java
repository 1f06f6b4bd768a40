/* Stand-in for the platform SDK (sign-in and billing), which can't be had: a sign-in record. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	/** 0 when signed in */
	public int ret = 1;
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	String accessToken = "";
	String refreshToken = "";
	String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getPayToken() {
		return payToken;
	}

	/** Signs in anew on the platform: a new account id and new tokens. */
	public static UserLoginRet signIn(int platform, String openId) {
		UserLoginRet ret = new UserLoginRet();
		ret.ret = 0;
		ret.platform = platform;
		ret.open_id = openId;
		ret.pf = "standin-" + platform;
		ret.pf_key = java.util.UUID.randomUUID().toString();
		ret.accessToken = java.util.UUID.randomUUID().toString();
		ret.refreshToken = java.util.UUID.randomUUID().toString();
		ret.payToken = java.util.UUID.randomUUID().toString();
		return ret;
	}

	public void copyTo(UserLoginRet to) {
		to.ret = ret;
		to.platform = platform;
		to.open_id = open_id;
		to.pf = pf;
		to.pf_key = pf_key;
		to.accessToken = accessToken;
		to.refreshToken = refreshToken;
		to.payToken = payToken;
	}
}
