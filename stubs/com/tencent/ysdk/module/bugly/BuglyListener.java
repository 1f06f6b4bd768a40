/* Stand-in for the platform SDK (sign-in and billing), which can't be had: its crash reporter asks for extra text. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();
}
