/*
 * Tests the pay button along three paths: no login, platform billing through YSDKApi.recharge, and
 * the SDK's own web payment page when the server's payself is "1". The order the server recorded
 * is found by the logged-in account's uid and checked for its amount and paid state.
 */
package com.example.sytxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.ysdk.api.YSDKApi;
import com.weldafen.activity.SytxPymentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

public class PaymentTest extends SdkTestBase {
	/**
	 * YSDKApi keeps paid in a static field, so it is reset after every test; otherwise later tests
	 * would be billed as paid.
	 */
	@After
	public void unpaid() {
		YSDKApi.setPaid(false);
	}

	/** Presses "pay" and waits for the payment listener's "close"; returns the account's order. */
	private SdkServer.Order pay(SdkServer.Account account) throws Exception {
		click("paybt");
		awaitLog("充值界面关闭close");
		// Returns the first order in the server's map whose uid matches.
		for (SdkServer.Order order : server.orders.values()) {
			if (order.uid.equals(account.uid)) {
				return order;
			}
		}
		throw new AssertionError("no order");
	}

	@Test
	public void payBeforeAnyLoginIsRefused() throws Exception {
		click("paybt");
		awaitToast("请先登录");
	}

	@Test
	public void unpaidPlatformBillingEndsInCloseWithTheOrderUnpaid() throws Exception {
		SdkServer.Order order = pay(platformLogin());
		// The amount is compared as the string "1".
		assertEquals("1", order.amount);
		assertFalse(order.paid);
	}

	@Test
	public void paidPlatformBillingMarksTheOrderPaid() throws Exception {
		SdkServer.Account account = platformLogin();
		YSDKApi.setPaid(true);
		assertTrue(pay(account).paid);
	}

	@Test
	public void webPayOpensTheOrdersPageAndItsCloseReachesTheListener() throws Exception {
		// payself "1" makes the server choose the web payment page; openDemo sets it back to "0"
		// for the next test.
		server.payself = "1";
		SdkServer.Account account = platformLogin();
		click("paybt");
		await(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// Robolectric only records the started intent, so the page is built from it here to run
		// it.
		ActivityController<SytxPymentActivity> page = Robolectric
				.buildActivity(SytxPymentActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
		// The order id follows billno= in the URL the page loaded, and it keys the server's order
		// map.
		SdkServer.Order order = server.orders.get(shadowOf(web).getLastLoadedUrl().split("billno=")[1]);
		assertEquals(account.uid, order.uid);
		// Taking the page through pause, stop and destroy has to send close to the pay listener.
		// Nothing was paid on the page, so the order stays unpaid.
		page.pause().stop().destroy();
		awaitLog("充值界面关闭close");
		assertFalse(order.paid);
	}
}
