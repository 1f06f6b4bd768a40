/* Stand-in for the platform SDK (sign-in and billing), which can't be had. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
