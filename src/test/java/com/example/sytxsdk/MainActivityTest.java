/*
 * Tests the demo activity and the SDK calls behind its buttons. It covers the button labels and
 * platform listeners set at start, and init against a live server, a stopped server and a wrong
 * app key. It also checks that role info reaches the server's account record and that the exit
 * dialog's two answers reach the listener in order.
 */
package com.example.sytxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;


import com.syrorix.tencent.YSDKCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.weldafen.common.ExitListener;
import com.weldafen.common.SYTXApi;
import com.weldafen.config.AppConfig;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.model.InitMsg;
import com.weldafen.sdk.SySDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

public class MainActivityTest extends SdkTestBase {
	@Test
	public void opensWithFiveButtonsAndCreatesThePlatformSdk() {
		assertEquals("init", activity.mBtninit.getText().toString());
		assertEquals("login", activity.mBtnlogin.getText().toString());
		assertEquals("info", activity.mBtninfo.getText().toString());
		assertEquals("pay", activity.mBtnpay.getText().toString());
		assertEquals("exit", activity.mBtnexit.getText().toString());
		// YSDKApi here exposes the listeners it was given as public fields, so the test can see
		// that creating the activity registered a YSDKCallback for both.
		assertTrue(YSDKApi.userListener instanceof YSDKCallback);
		assertTrue(YSDKApi.buglyListener instanceof YSDKCallback);
	}

	@Test
	public void initReachesSuccessWithTheServersSessid() throws Exception {
		init(false);
		// AppConfig.Sessid holds the session id that init got back; the server has to know it.
		assertTrue(server.sessions.contains(AppConfig.Sessid));
	}

	@Test
	public void initWithTheServerDownShowsTheToast() throws Exception {
		// A stopped server makes every request fail. Setting server to null in finally makes the
		// next test's openDemo start a new one.
		server.stop();
		try {
			click("initbt");
			awaitToast("网络连接失败，请检查您的网络连接!");
		} finally {
			server = null;
		}
	}

	@Test
	public void wrongAppKeyIsRefused() throws Exception {
		final Object[] answer = new Object[1];
		// Calls the SDK directly rather than through the init button, so the app key can be wrong.
		// join blocks until the returned thread ends, and the assert relies on the listener having
		// run on it by then.
		SySDK.get().startFusionInit(activity, 100006, "WRONG_KEY", "", "", new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				answer[0] = obj;
			}

			@Override
			public void onError(int statusCode) {
				answer[0] = statusCode;
			}
		}).join();
		// A refused key is expected through onSuccess, as an InitMsg whose result is false. An
		// Integer from onError would fail this cast.
		assertFalse(((InitMsg) answer[0]).isResult());
	}

	@Test
	public void roleInfoIsStoredForTheLoggedInAccount() throws Exception {
		final SdkServer.Account account = platformLogin();
		click("info");
		// The role reaches the server's account record after a request, so the test polls its
		// fields instead of reading them once.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "神游天下".equals(account.role.get("rolename")) && "1区".equals(account.role.get("zonename"));
			}
		});
	}

	@Test
	public void exitAsksToConfirm() {
		final List<String> calls = new ArrayList<String>();
		ExitListener listener = new ExitListener() {
			@Override
			public void ExitSuccess(String msg) {
				calls.add("exit");
			}

			@Override
			public void fail(String msg) {
				calls.add("fail");
			}
		};
		SYTXApi.exit(activity, listener);
		// The negative button has to call fail and the positive one ExitSuccess. Idling runs each
		// posted callback before the next exit call, so the list records their order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SYTXApi.exit(activity, listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("fail", "exit"), calls);
	}
}
