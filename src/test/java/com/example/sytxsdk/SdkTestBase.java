/*
 * Base of the SDK tests. Before each test it starts the local SdkServer if none is running and
 * resets its switches. It then builds the demo MainActivity, signs out of the platform and deletes
 * the user files. Its helpers find views by resource name, open the activity the SDK started last
 * and log in through the platform picker. They also poll the main looper until a toast, a log line
 * or any other condition holds.
 */
package com.example.sytxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syrorix.model.Fguser;
import com.syrorix.sdk.Fgysdk;
import com.syrorix.sdk.UserSerializable;
import com.syrorix.sdk.YsdkLogin;
import com.syrorix.util.Seference;
import com.weldafen.common.SYTXApi;
import com.weldafen.config.AppConfig;
import com.weldafen.config.WebApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/**
 * Opens the demo screen against the server stand-in, on the port that sytx.host names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Shared by all tests. A test that stops the server must set this to null so the next openDemo
	 * starts a new one.
	 */
	protected static SdkServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void openDemo() throws IOException {
		if (server == null) {
			server = new SdkServer();
			// The port comes from WebApi.HOST, so the SDK's requests reach this server with no
			// change to its configuration.
			server.start(new URL(WebApi.HOST).getPort());
		}
		// The server outlives tests, so the switches a test may change are put back: platform
		// picker, platform billing, and version 1.
		server.changeLog = false;
		server.payself = "0";
		server.version = 1;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Signs out, so each test starts with no platform login and no auto-login dialog.
		Fgysdk.switchAccount();
		// External storage outlives a test here: the user files start empty.
		Fguser.getFile().delete();
		UserSerializable.getSdCardFile(activity).delete();
		ShadowLog.clear();
	}

	protected static View find(Activity screen, String id) {
		// Views are looked up by resource name through AppConfig.resourceId, the same lookup the
		// SDK's views use.
		return screen.findViewById(AppConfig.resourceId(screen, id, "id"));
	}

	protected static View find(Dialog dialog, String id) {
		return dialog.findViewById(AppConfig.resourceId(dialog.getContext(), id, "id"));
	}

	protected void click(String id) {
		find(activity, id).performClick();
	}

	/** The screen that the SDK opened last, opened under Robolectric. */
	protected <T extends Activity> T opened(Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each start can be opened only
		// once. With no start it returns null, and next.getComponent() then throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume, so the screen's views exist when this returns.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Logs in through the demo's "login" and the platform picker's WeChat button. */
	protected SdkServer.Account platformLogin() throws Exception {
		ShadowLog.clear();
		init(false);
		click("loginbt");
		find(opened(YsdkLogin.class), "weixin_login").performClick();
		awaitLog("登录结果:success");
		// The platform openId saved under tencentinfo is what keys the server's byOpenId map.
		SdkServer.Account account = server.byOpenId.get(new Seference(activity).getPreferenceData("tencentinfo", "openId"));
		awaitLog("uid" + account.uid + "|");
		return account;
	}

	protected void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	protected void await(Callable<Boolean> condition) throws Exception {
		// The condition is checked first, so one that already holds returns without idling. Idling
		// runs callbacks posted from the SDK's request threads, and the 50 ms sleep gives those
		// threads time to work.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	protected void awaitLog(final String text) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any log line that contains the text counts, including lines from before the wait
				// unless the log was cleared.
				for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
					if (item.msg.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Presses "init" and waits for the game's InitListener. */
	protected void init(boolean accountScreen) throws Exception {
		// changeLog tells the server which login screen init should ask for: true for the SDK's
		// account screen, false for the platform picker.
		server.changeLog = accountScreen;
		click("initbt");
		awaitLog("初始化成功success");
	}
}
