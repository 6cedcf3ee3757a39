/*
 * Runs one WeChat pay round trip under Robolectric and prints each step instead of asserting. It
 * starts MainActivity, installs the WeChat package and initialises. It then sends a pay order,
 * answers it with error code 0 and opens WXPayEntryActivity with that answer.
 */
package com.sydaza.official.nld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sydaza.official.nld.wx.MainActivity;
import com.sydaza.official.nld.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, including the Unity tag lines, to the console.
		ShadowLog.stream = System.out;
		MainActivity game = Robolectric.setupActivity(MainActivity.class);
		WeChatApp.install();
		game.WechatInit(game);
		System.out.println("IsWechatInstalled: " + game.IsWechatInstalled());
		game.WxPayByApp("wx_app_id", "1900000109", "prepay_1", "Sign=WXPay", "nonce", "1700000000", "sign", "Shop", "OnWxPay");
		Intent order = shadowOf(game).getNextStartedActivity();
		System.out.println("Order sent to WeChat: " + order.getExtras());
		System.out.println("WXPayEntryActivity finished: " + Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(order, 0)).create().get().isFinishing());
	}
}
