/*
 * A full-screen chooser with two buttons, each of which starts YSDKApi.login for one platform
 * (ePlatform.WX or ePlatform.QQ) and then closes the activity at once. The login result is not
 * handled here.
 */
package com.syrorix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.weldafen.config.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class YsdkLogin extends Activity implements View.OnClickListener {

	private Button weixinbt;
	private Button qqbt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(AppConfig.resourceId(this,"ysdklogin","layout"));
		initView();
	}
	private void initView() {
		weixinbt=(Button)findViewById(AppConfig.resourceId(this,"weixin_login","id"));
		qqbt=(Button)findViewById(AppConfig.resourceId(this,"qq_login","id"));
		weixinbt.setOnClickListener(this);
		qqbt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==AppConfig.resourceId(this,"weixin_login","id")){
			YSDKApi.login(ePlatform.WX);
			// The activity finishes right after login starts, so it never sees the outcome.
			finish();
		}else if(v.getId()==AppConfig.resourceId(this,"qq_login","id")){
			YSDKApi.login(ePlatform.QQ);
			finish();
		}
	}
}
