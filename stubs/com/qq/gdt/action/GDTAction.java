/* Stand-in for the ad-tracking SDK, which can't be had: it only logs what it is told. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
	public static void init(Context context, String userActionSetId, String appSecretKey) {
		Log.i("GDTAction", "init " + userActionSetId);
	}

	public static void logAction(String action) {
		Log.i("GDTAction", "logAction " + action);
	}
}
