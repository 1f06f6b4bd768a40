/* Stand-in for the platform SDK (sign-in and billing), which can't be had: the platforms to sign in with. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX
}
