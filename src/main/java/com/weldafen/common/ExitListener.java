/*
 * SYTXApi.exit's dialog calls ExitSuccess("exit") or fail("cancel").
 */
package com.weldafen.common;

public interface ExitListener {
	void ExitSuccess(String msg);

	void fail(String msg);
}
