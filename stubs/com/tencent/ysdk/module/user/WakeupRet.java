/* Stand-in for the platform SDK (sign-in and billing), which can't be had: a wake-up notice. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public static final int SAME_ACCOUNT = 0;
	public static final int DIFF_ACCOUNT = 1;
	public int flag;
	public String open_id;
}
