/*
 * Passed to Fgysdk.FusionInit through SYTXApi.initInterface; it gets Success or fail.
 */
package com.weldafen.common;

public interface InitListener {
	void Success(String msg);

	void fail(String msg);
}
