/*
 * Sends a typed name and password to the server's register action. The reply comes on a request
 * thread and goes through sendData to the main-looper handler: what 4 shows success and returns to
 * the previous screen, and what 20 shows a message. layoutName and verifycode are hooks that
 * SytxPhoneRegisterFragment overrides to use its own layout and SMS code.
 */
package com.weldafen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weldafen.config.AppConfig;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.model.LoginMessage;
import com.weldafen.sdk.SySDK;
import com.weldafen.utils.Utils;

/**
 * Registers an account with a name and password; on success the account is saved and the login
 * screen comes back with it.
 */
public class SytxUserRegisterFragment extends SytxBaseFragment implements View.OnClickListener {
	protected EditText mNameEt;
	protected EditText mPasswordEt;

	/**
	 * Uses the main looper because the request listener runs on the request thread, and toasts and
	 * fragment changes need the UI thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) {// 注册成功
				showMsg("注册成功");
				// Pops back to the fragment that was shown before this one was added with
				// addFragmentToActivity.
				getFragmentManager().popBackStack();
			} else if (msg.what == 20) {
				showMsg((String) msg.obj);
			}
		}
	};

	/**
	 * A layout resource name resolved by AppConfig.resourceId; a subclass returns its own.
	 */
	protected String layoutName() {
		return "sytx_register";
	}

	/**
	 * Sent as verifycode; "" here because a name-and-password registration has no code.
	 */
	protected String verifycode() {
		return "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppConfig.resourceId(getActivity(), layoutName(), "layout"), container, false);
		view.setClickable(true);// 防止点击穿透
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mNameEt = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(), "sy_reg_user", "id"));
		mPasswordEt = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(), "sy_reg_pwd", "id"));
		getView().findViewById(AppConfig.resourceId(getActivity(), "sy_reg_submit", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button starts a request; clicks from other views do nothing here.
		if (v.getId() != AppConfig.resourceId(getActivity(), "sy_reg_submit", "id")) {
			return;
		}
		// "0" asks for the typed name rather than a guest account named by the server.
		SySDK.get().startRegister(getActivity(), AppConfig.appId, AppConfig.appKey, Utils.getAgent(getActivity()),
				mNameEt.getText().toString().trim(), mPasswordEt.getText().toString().trim(), verifycode(), "0",
				new ApiRequestListener() {
					@Override
					public void onSuccess(Object obj) {
						// Null means SYTXApiTask got an answer it could not read into
						// LoginMessage.
						if (obj == null) {
							sendData(20, "网络连接失败，请检查您的网络连接!", handler);
							return;
						}
						LoginMessage result = (LoginMessage) obj;
						if (result.getResult()) {
							// Saved on the request thread before the success message is posted, so
							// the account is stored by the time the login screen returns.
							mSeference.saveAccount(result.getUname(), result.getPwd(), result.getUid());
							sendData(4, result, handler);
						} else {
							sendData(20, result.getMsg(), handler);
						}
					}

					@Override
					public void onError(int statusCode) {
						sendData(20, "网络连接失败，请检查您的网络连接!" + statusCode, handler);
					}
				});
	}
}
