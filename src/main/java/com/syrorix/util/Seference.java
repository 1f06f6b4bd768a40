/*
 * Keeps string values in private SharedPreferences files that each call names. Each instance holds
 * the application context, so keeping one does not keep the caller's activity.
 */
package com.syrorix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference store: one SharedPreferences file a name, values as strings ("" when missing).
 */
public class Seference {
	protected final Context mContext;

	public Seference(Context context) {
		mContext = context.getApplicationContext();
	}

	public static Seference getInstance(Context context) {
		// Makes a new object on every call, so instances share nothing but the underlying
		// preference files.
		return new Seference(context);
	}

	protected SharedPreferences file(String fileName) {
		return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getPreferenceData(String fileName, String key) {
		return file(fileName).getString(key, "");
	}

	public void savePreferenceData(String fileName, String key, String value) {
		// commit writes to disk before it returns, so a value saved here can be read at once by a
		// new instance.
		file(fileName).edit().putString(key, value).commit();
	}
}
