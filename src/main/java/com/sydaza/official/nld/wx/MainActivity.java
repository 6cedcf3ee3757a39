/*
 * Connects the Unity activity to WeChat payment. The first WechatInit call creates and registers
 * one IWXAPI, and later calls reuse it. WxPayByApp copies the order fields it receives from Unity
 * into a PayReq and sends it through that API. Before sending, it stores the Unity callback target
 * in static fields of WXPayEntryActivity, so the payment result can be routed back. WechatInit
 * must run before the other two methods.
 */
package com.sydaza.official.nld.wx;

import android.content.Context;
import android.util.Log;

import com.sydaza.official.nld.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity{
	
	/**
	 * WXPayEntryActivity.wxAPPID holds the same value and uses it when it creates its own API to
	 * receive replies.
	 */
	private	String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI wxAPI;

	public void WechatInit(Context context) {
		//判断微信是否已经初始化了
		if (wxAPI == null) {
			// Only the first call creates and registers the API. Later calls just log, so the
			// context from the first call is kept.
			wxAPI = WXAPIFactory.createWXAPI(context, APP_ID);
			wxAPI.registerApp(APP_ID);
			Log.d("Unity", "Init Wechat Success!");
		}
		else{
			Log.d("Unity", "Wechat already init");
		}
	}

	public boolean IsWechatInstalled() {
		// Relies on WechatInit having already set wxAPI.
		return wxAPI.isWXAppInstalled();
	}
	//调用SDK进入支付界面，支付参数从C#接口传递过来
	public void WxPayByApp(String appId ,String partnerId,String prepayId ,String packageValue,
	String nonceStr,String timeStamp,String sign, String callBackObjectName, String CallBackFuncName) {
		if(wxAPI == null) {
			Log.d("Unity", "WXAPI is null");
			return;
		}
		// WXPayEntryActivity.onResp reads these static fields. Setting them before sendReq routes
		// the reply to this call's target, and a later pay request overwrites them.
		WXPayEntryActivity.GameObjectName = callBackObjectName;
		WXPayEntryActivity.CallBackFuncName = CallBackFuncName;
		//创建支付对象
		PayReq req = new PayReq();
		//赋值
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;

		Log.d("Unity", "WxPayByApp 接收 appId:" + appId);
		Log.d("Unity", "WxPayByApp 接收 partnerId:" + partnerId);
		Log.d("Unity", "WxPayByApp 接收 prepayId:" + prepayId);
		Log.d("Unity", "WxPayByApp 接收 packageValue:" + packageValue);
		Log.d("Unity", "WxPayByApp 接收 nonceStr:" + nonceStr);
		Log.d("Unity", "WxPayByApp 接收 timeStamp:" + timeStamp);
		Log.d("Unity", "WxPayByApp 接收 sign:" + sign);
		// The checkArgs result is only logged, and the request is sent even when it is false.
		Log.d("Unity", "WX 请求参数是否正确:" + req.checkArgs());
		wxAPI.sendReq(req);
	}

	

}
