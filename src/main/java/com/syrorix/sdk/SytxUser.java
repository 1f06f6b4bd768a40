/*
 * Stores one saved account as three strings. SYTXApiTask.fill builds these from JSON objects with
 * the keys uname, password and uid. The Parcelable methods below let a list of them pass between
 * activities.
 */
package com.syrorix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game account (name, password, uid). Parcelable so that a list of them travels in the login
 * screen's intent extra "user_list".
 */
public class SytxUser implements Parcelable {
	private String uname;
	private String password;
	private String uid;

	public SytxUser(String uname, String password, String uid) {
		this.uname = uname;
		this.password = password;
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public String getPassword() {
		return password;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uname);
		dest.writeString(password);
		dest.writeString(uid);
	}

	public static final Creator<SytxUser> CREATOR = new Creator<SytxUser>() {
		@Override
		public SytxUser createFromParcel(Parcel source) {
			// Reads in the same order that writeToParcel writes: uname, password, uid. If one
			// order changes and the other does not, the three fields come back swapped.
			return new SytxUser(source.readString(), source.readString(), source.readString());
		}

		@Override
		public SytxUser[] newArray(int size) {
			return new SytxUser[size];
		}
	};
}
