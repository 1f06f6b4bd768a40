/*
 * Gives the account fragments shared state and helpers. Each fragment gets its own account store
 * and Fguser in onCreate. Server answers arrive on request threads and go back to a subclass's
 * handler through sendData. Screens change with a back stack, and login results are handed to
 * Fgysdk.
 */
package com.weldafen.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.syrorix.model.Fguser;
import com.syrorix.sdk.Fgysdk;
import com.weldafen.utils.Seference;

/**
 * What the account screen's fragments share: the account store, the "userinfo" file, toasts and
 * the way results go out.
 */
public class SytxBaseFragment extends Fragment {
	protected Seference mSeference;
	protected Fguser mUserinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so these fields can be used from onActivityCreated on, when
		// subclasses bind their views.
		mSeference = new Seference(getActivity());
		mUserinfo = new Fguser();
	}

	public void showMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void sendData(int num, Object data, Handler callback) {
		// Subclasses call this from request threads with their main-looper handler and the codes
		// it switches on, 4 and 20.
		Fgysdk.sendData(num, data, callback);
	}

	/** Shows the fragment in the container; back brings the one before. */
	public void addFragmentToActivity(FragmentManager manager, Fragment fragment, int containerId) {
		// Because of addToBackStack, a later popBackStack, as in the register handler, brings back
		// the fragment that was shown before.
		manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
	}

	/** Hands the login result to the game's login listener. */
	public void wrapaLoginInfo(String result, String msg, String userName, String uid, String time, String gametoken,
			String sessid) {
		Fgysdk.wrapaLoginInfo(result, msg, uid, time, gametoken, sessid);
	}
}
