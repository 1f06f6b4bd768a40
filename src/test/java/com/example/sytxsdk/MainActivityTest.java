package com.example.sytxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.syrorix.tencent.YSDKCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.weldafen.config.AppConfig;

import org.junit.Test;

public class MainActivityTest extends SdkTestBase {
	@Test
	public void opensWithFiveButtonsAndCreatesThePlatformSdk() {
		assertEquals("init", ((Button) activity.mBtninit).getText().toString());
		assertEquals("login", activity.mBtnlogin.getText().toString());
		assertEquals("info", activity.mBtninfo.getText().toString());
		assertEquals("pay", activity.mBtnpay.getText().toString());
		assertEquals("exit", activity.mBtnexit.getText().toString());
		assertTrue(YSDKApi.userListener instanceof YSDKCallback);
		assertTrue(YSDKApi.buglyListener instanceof YSDKCallback);
	}

	@Test
	public void initReachesSuccessWithTheServersSessid() throws Exception {
		init(false);
		assertTrue(server.sessions.contains(AppConfig.Sessid));
	}
}
