// Stand-in for the WeChat app: installs it and answers a pay order.
package com.sydaza.official.nld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

public class WeChatApp {
	/**
	 * Registers com.tencent.mm with the shadow package manager, signed with the string read by
	 * reflection from the SDK's private static WX_APP_SIGNATURE field.
	 */
	public static void install() throws Exception {
		var certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		certificate.setAccessible(true);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.signatures = new Signature[] {new Signature((String) certificate.get(null))};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// Must come after installPackage: a new PackageInfo has no applicationInfo, so this writes
		// into the one the install attached.
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
	}

	/**
	 * Builds a PayResp carrying errCode and sends it from a com.tencent.mm package context to the
	 * app named in the order. It returns the intent that send started, with a token extra added.
	 * install must run first so that package context exists.
	 */
	public static Intent answer(Intent order, int errCode) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = order.getStringExtra("_mmessage_appPackage");
		// For example, an order from com.sydaza.official.nld targets
		// com.sydaza.official.nld.wxapi.WXPayEntryActivity.
		args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), args);
		return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
	}
}
