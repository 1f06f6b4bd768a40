/*
 * Tests the SDK's own account screen, which init(true) asks the server to offer instead of the
 * platform picker. Each test opens the screen through the demo's login button. Most tests cancel
 * the auto-login dialog, then drive fields and buttons by resource name and wait for toasts or log
 * lines. Names, passwords and uids are checked against the accounts the server holds, and the
 * saved list against Seference's numbered slots.
 */
package com.example.sytxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldafen.activity.SytxLoginActivity;
import com.weldafen.activity.SytxUserinfoActivity;
import com.weldafen.common.SYTXApi;
import com.weldafen.config.AppConfig;
import com.weldafen.utils.Seference;
import com.weldafen.view.AutiLoginDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import sdkserver.SdkServer;

public class AccountScreenTest extends SdkTestBase {
	/**
	 * The SytxLoginActivity built by openAccountScreen; type and text act on it.
	 */
	private Activity screen;

	/** Init asks for the SDK's account screen; "login" opens it. */
	private void openAccountScreen() throws Exception {
		init(true);
		click("loginbt");
		// opened checks the very next started activity without waiting, so the login click has to
		// start the screen synchronously.
		screen = opened(SytxLoginActivity.class);
	}

	/** Waits for the auto-login dialog and cancels it. */
	private void cancelAutoLogin() throws Exception {
		// The dialog can appear only after a server answer, so this polls. isShowing rules out a
		// dialog that was already dismissed.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AutiLoginDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		find(ShadowDialog.getLatestDialog(), "sy_auto_cancel").performClick();
	}

	private void type(String id, String text) {
		((EditText) find(screen, id)).setText(text);
	}

	private String text(String id) {
		return ((EditText) find(screen, id)).getText().toString();
	}

	@Test
	public void guestAccountIsMadeAndLogsInByItself() throws Exception {
		openAccountScreen();
		// Nothing is clicked here, so the login has to finish by itself.
		awaitLog("登录结果:success");
		// Slot 1 of the account file holds the account just used, and its name keys the server's
		// account map.
		SdkServer.Account guest = server.accounts.get(new Seference(activity).getPreferenceData("account_file_name", "account_1"));
		assertTrue(guest.name.startsWith("g"));
		// The trailing bar stops uid 1 from also matching a log line for uid 12.
		awaitLog("uid" + guest.uid + "|");
		assertEquals("登录成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void typedLoginAndItsThreeErrors() throws Exception {
		openAccountScreen();
		cancelAutoLogin();
		// The screen opens with the guest account filled in. Its name and password are kept so the
		// fields can be restored after each error case.
		String name = text("sy_edit_user"), pwd = text("sy_edit_pwd");
		type("sy_edit_user", "");
		find(screen, "sy_login").performClick();
		awaitToast("账号不能为空！");
		type("sy_edit_user", name);
		type("sy_edit_pwd", "");
		find(screen, "sy_login").performClick();
		awaitToast("密码不为空！");
		// Appending x gives a wrong password while the name stays valid, so the server's
		// wrong-password answer is what shows.
		type("sy_edit_pwd", pwd + "x");
		find(screen, "sy_login").performClick();
		awaitToast("密码错误");
		type("sy_edit_pwd", pwd);
		find(screen, "sy_login").performClick();
		awaitLog("登录结果:success");
		awaitLog("uid" + server.accounts.get(name).uid + "|");
	}

	@Test
	public void accountListFillsTheFields() throws Exception {
		// Saved in this order, newer sits in slot 1 and older in slot 2, so picking older tests a
		// row other than the first.
		new Seference(activity).saveAccount("older", "pw1", "11");
		new Seference(activity).saveAccount("newer", "pw2", "12");
		openAccountScreen();
		cancelAutoLogin();
		find(screen, "sy_userlist").performClick();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup != null && popup.isShowing();
			}
		});
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(AppConfig.resourceId(screen, "poplist", "id"));
		// Scans every row instead of assuming a position. If no row equals "older" as a string,
		// older stays -1.
		int older = -1;
		for (int i = 0; i < list.getCount(); i++) {
			older = "older".equals(list.getItemAtPosition(i)) ? i : older;
		}
		shadowOf(list).performItemClick(older);
		assertEquals("older", text("sy_edit_user"));
		assertEquals("pw1", text("sy_edit_pwd"));
	}

	@Test
	public void withEmptyPreferencesTheUserinfoFileFillsTheFields() throws Exception {
		Seference store = new Seference(activity);
		store.saveAccount("older", "pw1", "11");
		store.saveAccount("newer", "pw2", "12");
		// Called while both accounts are in the preferences. Clearing the preference file next
		// leaves the userinfo file as their only source.
		SYTXApi.saveUserToSd(activity);
		activity.getSharedPreferences("account_file_name", 0).edit().clear().commit();
		openAccountScreen();
		cancelAutoLogin();
		assertEquals("newer", text("sy_edit_user"));
		assertEquals("pw2", text("sy_edit_pwd"));
		// Seeing newer in slot 1 and older in slot 2 shows the accounts came back into the
		// preferences in their saved order.
		assertEquals("newer", store.getPreferenceData("account_file_name", "account_1"));
		assertEquals("older", store.getPreferenceData("account_file_name", "account_2"));
	}

	@Test
	public void aUserinfoFileWithNoWholeEntryGivesAGuestAccount() throws Exception {
		// The password holds a colon, and the test expects the userinfo file then to give no
		// usable entry, so a guest account is made instead.
		new Seference(activity).saveAccount("colon", "pw:1", "13");
		SYTXApi.saveUserToSd(activity);
		activity.getSharedPreferences("account_file_name", 0).edit().clear().commit();
		openAccountScreen();
		cancelAutoLogin();
		// Only that the server knows the filled-in name is checked, not which name it is.
		assertTrue(server.accounts.containsKey(text("sy_edit_user")));
	}

	@Test
	public void registerRefusesATakenNameThenComesBackWithTheNewAccount() throws Exception {
		openAccountScreen();
		cancelAutoLogin();
		String guest = text("sy_edit_user");
		find(screen, "sy_userregister").performClick();
		// Running the main looper lets the register form appear before its fields are looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The guest's name was registered when the screen opened, so reusing it has to be refused.
		type("sy_reg_user", guest);
		type("sy_reg_pwd", "secret");
		find(screen, "sy_reg_submit").performClick();
		awaitToast("账号已存在");
		// Only the name changes; the password typed before stays in its field.
		type("sy_reg_user", "player_one");
		find(screen, "sy_reg_submit").performClick();
		awaitToast("注册成功");
		assertEquals("player_one", text("sy_edit_user"));
		awaitLog("uid" + server.accounts.get("player_one").uid + "|");
	}

	@Test
	public void phoneRegisterNeedsTheSmsCode() throws Exception {
		openAccountScreen();
		cancelAutoLogin();
		find(screen, "sy_phonerregister").performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The phone number becomes the account name, as the server lookup at the end shows.
		type("sy_reg_user", "13800000000");
		type("sy_reg_pwd", "secret");
		find(screen, "sy_reg_code_bt").performClick();
		awaitToast("验证码已发送");
		type("sy_reg_code", "wrong");
		find(screen, "sy_reg_submit").performClick();
		awaitToast("验证码错误");
		// A new code is requested after the wrong try. The test then reads whatever code the
		// server holds now, so the earlier code does not matter.
		find(screen, "sy_reg_code_bt").performClick();
		awaitToast("验证码已发送");
		type("sy_reg_code", server.smsCodes.get("13800000000"));
		find(screen, "sy_reg_submit").performClick();
		awaitToast("注册成功");
		assertEquals("secret", server.accounts.get("13800000000").password);
		awaitLog("uid" + server.accounts.get("13800000000").uid + "|");
	}

	@Test
	public void forgottenPasswordOpensTheServersPage() throws Exception {
		openAccountScreen();
		cancelAutoLogin();
		find(screen, "sy_forgetpassword").performClick();
		// The forgotten-password screen gets its page through the url extra, and that page has to
		// be on the same host as the SDK's API.
		assertEquals(AppConfig.FPWD, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
		assertTrue(AppConfig.FPWD.startsWith(com.weldafen.config.WebApi.HOST));
	}
}
