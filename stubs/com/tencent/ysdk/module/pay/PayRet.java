/* Stand-in for the platform SDK (sign-in and billing), which can't be had: a recharge's end. */
package com.tencent.ysdk.module.pay;

public class PayRet {
	public static final int PAYSTATE_PAYUNKOWN = -1;
	public static final int PAYSTATE_PAYSUCC = 0;
	public static final int PAYSTATE_PAYCANCEL = 1;
	public static final int PAYSTATE_PAYERROR = 2;
	/** 0 when the platform answered; else flag tells why not */
	public int ret;
	public int flag;
	public int payState;
}
