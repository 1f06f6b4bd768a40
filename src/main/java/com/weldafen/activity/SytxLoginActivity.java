/*
 * Hosts the SDK's account fragments. It starts with SytxUserLoginFragment in the container named
 * sycontent, and the layout and id are looked up by name in the host app's resources.
 */
package com.weldafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrorix.sdk.SytxUser;
import com.weldafen.config.AppConfig;
import com.weldafen.fragment.SytxUserLoginFragment;

import java.util.ArrayList;

/**
 * The SDK's account screen: holds the login, register and phone register fragments in sycontent.
 */
public class SytxLoginActivity extends Activity {

	public static void startActivity(Activity activity, ArrayList<SytxUser> users) {
		Intent intent = new Intent(activity, SytxLoginActivity.class);
		intent.putParcelableArrayListExtra("user_list", users);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "sytx_login_activity", "layout"));
		// On recreation the FragmentManager restores the fragments it had, so the login fragment
		// is added only on a first start; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(AppConfig.resourceId(this, "sycontent", "id"), new SytxUserLoginFragment()).commit();
		}
	}
}
