/*
 * Reuses the register screen with its own layout and an SMS code. The code button asks the server
 * to text the number typed in the name field. The submit button goes through the parent's register
 * call, whose verifycode hook returns the typed code.
 */
package com.weldafen.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weldafen.config.AppConfig;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.sdk.SySDK;
import com.weldafen.utils.Utils;

import org.json.JSONObject;

/**
 * Registers a phone number as the account name: sy_reg_code_bt asks the server for an SMS code,
 * which the register call then carries.
 */
public class SytxPhoneRegisterFragment extends SytxUserRegisterFragment {
	private EditText mCodeEt;

	@Override
	protected String layoutName() {
		return "sytx_phone_register";
	}

	@Override
	protected String verifycode() {
		// Read by the parent's onClick when it builds the register call, so it sends whatever is
		// typed at submit time.
		return mCodeEt.getText().toString().trim();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Called first so the parent binds the name, password and submit views before the code
		// views are bound here.
		super.onActivityCreated(savedInstanceState);
		mCodeEt = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(), "sy_reg_code", "id"));
		getView().findViewById(AppConfig.resourceId(getActivity(), "sy_reg_code_bt", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view, including submit, go to the parent's handling.
		if (v.getId() != AppConfig.resourceId(getActivity(), "sy_reg_code_bt", "id")) {
			super.onClick(v);
			return;
		}
		SySDK.get().startRequestSMS(getActivity(), AppConfig.appId, AppConfig.appKey, Utils.getAgent(getActivity()),
				mNameEt.getText().toString().trim(), new ApiRequestListener() {
					@Override
					public void onSuccess(Object obj) {
						// The SMS action has no model in SYTXApiTask.MODELS, so a reply arrives as
						// a JSONObject, and its "msg" is shown as a toast through what 20.
						sendData(20, obj == null ? "网络连接失败，请检查您的网络连接!" : ((JSONObject) obj).optString("msg"), handler);
					}

					@Override
					public void onError(int statusCode) {
						sendData(20, "网络连接失败，请检查您的网络连接!" + statusCode, handler);
					}
				});
	}
}
