/*
 * Tests MainActivity's WeChat bridge under Robolectric: initialisation, the installed check, the
 * pay order it sends and how a pay result travels back to the Unity side. Each test gets a fresh
 * activity in the game field. init installs WeChat before initialising, and order places a fixed
 * order and returns the started intent. logged searches the Unity log tag, where UnitySendMessage
 * calls are written.
 */
package com.sydaza.official.nld;

import static org.junit.Assert.*;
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
public class WechatPayTest {
	private final MainActivity game = Robolectric.setupActivity(MainActivity.class);

	private boolean logged(String message) {
		return ShadowLog.getLogsForTag("Unity").toString().contains(message);
	}

	private void init() throws Exception {
		WeChatApp.install();
		game.WechatInit(game);
	}

	private Intent order() {
		game.WxPayByApp("appid", "partnerid", "prepayid", "packagevalue", "noncestr", "timestamp", "sign", "Shop", "OnPay");
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void wechatInitRegistersOnce() throws Exception {
		init();
		game.WechatInit(game);
		// Only the first WechatInit sends a broadcast; the repeat call just logs.
		assertEquals(1, shadowOf(game).getBroadcastIntents().size());
		assertTrue(logged("Wechat already init"));
	}

	@Test
	public void isWechatInstalledOnlyWithWeChat() throws Exception {
		game.WechatInit(game);
		assertFalse(game.IsWechatInstalled());
		WeChatApp.install();
		assertTrue(game.IsWechatInstalled());
	}

	@Test
	public void wxPayByAppSendsTheOrder() throws Exception {
		init();
		Intent order = order();
		// order() passes each field's name as its value, so for example extra
		// _wxapi_payreq_prepayid must equal prepayid.
		for (String field : new String[] {"appid", "partnerid", "prepayid", "packagevalue", "noncestr", "timestamp", "sign"}) {
			assertEquals(field, order.getStringExtra("_wxapi_payreq_" + field));
		}
		assertEquals("com.sydaza.official.nld", order.getStringExtra("_mmessage_appPackage"));
	}

	@Test
	public void wxPayByAppBeforeInitSendsNothing() {
		// Without init no activity is started, so the next started intent is null.
		assertNull(order());
		assertTrue(logged("WXAPI is null"));
	}

	@Test
	public void payResultReachesTheGame() throws Exception {
		init();
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(order(), -2)).create().get();
		// Shop and OnPay come from order(); the message is the answered errCode, here -2.
		assertTrue(logged("UnitySendMessage Shop.OnPay(-2)"));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void payResultReachesTheGameThroughOnNewIntent() throws Exception {
		init();
		// Here the answer arrives through onNewIntent on an already created activity rather than
		// as its launch intent.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().newIntent(WeChatApp.answer(order(), 0)).get();
		assertTrue(logged("UnitySendMessage Shop.OnPay(0)"));
		assertTrue(entry.isFinishing());
	}
}
