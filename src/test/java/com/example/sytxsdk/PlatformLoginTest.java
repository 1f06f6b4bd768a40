/*
 * Tests login through the platform picker YsdkLogin. It covers a first login, a server that is
 * gone or refuses, a returning player's auto-login and its cancel, update prompts driven by the
 * server's version, and a wake-up by another account. The tests reuse SdkTestBase.platformLogin
 * and read the platform record the SDK keeps in the preference file tencentinfo.
 */
package com.example.sytxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.syrorix.sdk.Fgysdk;
import com.syrorix.sdk.YsdkLogin;
import com.syrorix.util.Seference;
import com.weldafen.config.AppConfig;
import com.weldafen.view.AutiLoginDialog;
import com.weldafen.view.UpdataDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import sdkserver.SdkServer;

public class PlatformLoginTest extends SdkTestBase {
	@Test
	public void firstLoginThroughWeChatGivesTheServersUidAndSavesTheGameUser() throws Exception {
		SdkServer.Account account = platformLogin();
		// The platform login is also saved as a game account, into slot 1.
		assertEquals(account.name, new Seference(activity).getPreferenceData("account_file_name", "account_1"));
	}

	@Test
	public void loginWithoutAnAnswerEndsInFail() throws Exception {
		init(false);
		click("loginbt");
		find(opened(YsdkLogin.class), "weixin_login").performClick();
		// The server stops after the weixin_login click, so the login's request gets no answer.
		// Setting server to null makes the next openDemo start a new one.
		server.stop();
		server = null;
		awaitLog("登录结果:fail");
	}

	@Test
	public void loginThatTheServerRefusesEndsInFail() throws Exception {
		init(false);
		click("loginbt");
		// put returns the old key, which finally restores so later tests can log in. Under another
		// key, the server refuses this login.
		String key = server.appKeys.put(String.valueOf(AppConfig.appId), "another key");
		try {
			find(opened(YsdkLogin.class), "weixin_login").performClick();
			awaitLog("登录结果:fail");
		} finally {
			server.appKeys.put(String.valueOf(AppConfig.appId), key);
		}
	}

	@Test
	public void returningPlayerLogsInThroughTheAutoLoginDialog() throws Exception {
		SdkServer.Account account = platformLogin();
		// Clearing the log drops the first login's success line, so the awaits below can only see
		// the second login.
		org.robolectric.shadows.ShadowLog.clear();
		click("loginbt");
		// No started activity means the picker was not opened; the auto-login dialog takes its
		// place.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog() instanceof AutiLoginDialog);
		awaitLog("登录结果:success");
		awaitLog("uid" + account.uid + "|");
	}

	@Test
	public void cancelOnTheAutoLoginDialogLogsOutAndShowsThePicker() throws Exception {
		platformLogin();
		click("loginbt");
		find(ShadowDialog.getLatestDialog(), "sy_auto_cancel").performClick();
		// The cancel writes a single space, not an empty value, into the stored platform.
		assertEquals(" ", new Seference(activity).getPreferenceData("tencentinfo", "platform"));
		opened(YsdkLogin.class);
	}

	@Test
	public void updateDialogsOptionalAndForced() throws Exception {
		// Version 2 on the server against the version 1 set in openDemo brings up the prompt.
		// updatetype "2" gives the optional form, and "1" gives the forced one.
		server.version = 2;
		server.updatetype = "2";
		Dialog optional = awaitUpdateDialog();
		assertTrue(find(optional, "next_button_updata").isShown());
		find(optional, "button_updata").performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The update button has to open the download address in a view intent.
		assertTrue(view.getDataString().endsWith("/Download/2.apk"));

		server.updatetype = "1";
		Dialog forced = awaitUpdateDialog();
		assertFalse(find(forced, "next_button_updata").isShown());
		// A forced prompt also cannot be dismissed with back.
		assertFalse(shadowOf(forced).isCancelable());
	}

	private Dialog awaitUpdateDialog() throws Exception {
		// switchAccount clears the platform login first, so platformLogin goes through the picker
		// rather than the auto-login dialog.
		Fgysdk.switchAccount();
		platformLogin();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof UpdataDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void wakeUpWithAnotherAccountTellsTheGameOfTheLogout() throws Exception {
		SdkServer.Account account = platformLogin();
		// The intent's openid differs from the signed-in one, which YSDKApi reports as
		// DIFF_ACCOUNT. The game then has to toast the logout and blank the stored openId.
		controller.newIntent(new Intent().putExtra("openid", "another-account"));
		awaitToast(account.name + "登出");
		assertEquals(" ", new Seference(activity).getPreferenceData("tencentinfo", "openId"));
	}
}
