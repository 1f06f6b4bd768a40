/*
 * Empty by default; the game subclasses it and overrides onSuccess.
 */
package com.weldafen.common;

/**
 * Result callback that the game hands to login and payment. onSuccess gets a LoginMessageinfo
 * after a login and "close" when a payment screen ends.
 */
public class ApiListenerInfo {
	public void onSuccess(Object obj) {
	}
}
