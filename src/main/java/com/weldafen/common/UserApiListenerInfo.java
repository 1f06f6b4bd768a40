/*
 * Empty by default; YSDKCallback passes onLogout the account name that was active before the
 * switch.
 */
package com.weldafen.common;

/**
 * Account callback of the game: onLogout is called when the platform switches the player away.
 */
public class UserApiListenerInfo {
	public void onLogout(Object obj) {
	}
}
