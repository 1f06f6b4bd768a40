/*
 * Keeps the saved game accounts in one preference file, read and written through the base class's
 * getPreferenceData and file helpers. getContentList walks the numbered slots from 1 until an
 * account key is empty. saveAccount rebuilds the whole file from that list with the new account in
 * slot 1, so the numbering always stays dense and starts at 1.
 */
package com.weldafen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The saved game accounts, newest first, in the preference file "account_file_name" as
 * account_1, password_1, uid_1, account_2 ... One entry a name.
 */
public class Seference extends com.syrorix.util.Seference {
	private static final String FILE_NAME = "account_file_name";

	public Seference(Context context) {
		super(context);
	}

	/**
	 * saveAccount always writes slot 1, and getContentList stops at the first empty slot, so an
	 * empty slot 1 means no account can be read.
	 */
	public boolean isExitData() {
		return !TextUtils.isEmpty(getPreferenceData(FILE_NAME, "account_1"));
	}

	public String getContentPW(String key) {
		return getPreferenceData(FILE_NAME, key);
	}

	/**
	 * @return the accounts (keys account, password, uid), newest first; null when none is saved
	 */
	public List<HashMap<String, String>> getContentList() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// The walk stops at the first slot whose account key is empty, so a gap hides every later
		// slot. With account_1 and account_2 set, it reads i = 1 and 2 and stops at 3.
		for (int i = 1; !TextUtils.isEmpty(getPreferenceData(FILE_NAME, "account_" + i)); i++) {
			HashMap<String, String> account = new HashMap<String, String>();
			account.put("account", getPreferenceData(FILE_NAME, "account_" + i));
			account.put("password", getPreferenceData(FILE_NAME, "password_" + i));
			account.put("uid", getPreferenceData(FILE_NAME, "uid_" + i));
			list.add(account);
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * Puts the account first; an older entry of the same name is dropped.
	 */
	public void saveAccount(String account, String password, String uid) {
		List<HashMap<String, String>> saved = getContentList();
		// The list was read above, before this clear. The clear drops every key in the file at
		// commit, so slots past the new count go away; saving a, then b, then a gives a, b with no
		// third slot.
		SharedPreferences.Editor editor = file(FILE_NAME).edit().clear();
		put(editor, 1, account, password, uid);
		int i = 2;
		if (saved != null) {
			for (HashMap<String, String> old : saved) {
				// An older entry with the new name is skipped, so saving b over a, b, c gives b,
				// a, c. An older entry's name is never null, since the walk only takes slots with
				// a non-empty account.
				if (!old.get("account").equals(account)) {
					put(editor, i++, old.get("account"), old.get("password"), old.get("uid"));
				}
			}
		}
		editor.commit();
	}

	private static void put(SharedPreferences.Editor editor, int i, String account, String password, String uid) {
		editor.putString("account_" + i, account).putString("password_" + i, password).putString("uid_" + i, uid);
	}
}
