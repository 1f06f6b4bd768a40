/*
 * Two static helpers. One reads the channel id from the app's manifest meta-data. The other hands
 * a login result's name, password and uid to Seference.saveAccount, which puts that account first
 * in the saved list.
 */
package com.weldafen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weldafen.model.LoginMessage;

public class Utils {
	/**
	 * @return the app's channel (agent) id, the manifest's meta-data "agent"; "" when it has none
	 */
	public static String getAgent(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// get returns the raw meta-data value, so a number in the manifest comes back through
			// toString.
			Object agent = meta == null ? null : meta.get("agent");
			return agent == null ? "" : agent.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Saves the game account of a platform login in the account store.
	 */
	public static void saveSeferencegameuser(Context context, LoginMessage result) {
		new Seference(context).saveAccount(result.getUname(), result.getPwd(), result.getUid());
	}
}
