/*
 * Runs on every destruction of this web pay screen, whatever ended it, and signals "close" to
 * Fgysdk.
 */
package com.weldafen.activity;

import com.syrorix.sdk.Fgysdk;

/**
 * The server's web pay page for one order; when the player closes it, the payment's listener
 * gets "close".
 */
public class SytxPymentActivity extends SytxUserinfoActivity {
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Fgysdk.callBack("close");
	}
}
