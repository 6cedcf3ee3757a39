/*
 * Receives WeChat's replies in a separate activity. onCreate and onNewIntent hand the incoming
 * intent to an IWXAPI, which calls back onReq or onResp. onResp logs the outcome by error code,
 * then forwards the raw errCode as a string to the Unity object and method stored by
 * MainActivity.WxPayByApp. It then finishes the activity.
 */
package com.sydaza.official.nld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

/*
此类用于处理微信的回调
*/

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	public static String GameObjectName;
	public static String CallBackFuncName;
	
	private IWXAPI api; 
	public static String wxAPPID = "YOUR_WECHAT_APP_ID";	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Log.d("Unity","WXPayEntryActivity onCreate 创建");		
        // A new API is built for each created instance, using wxAPPID rather than MainActivity's
        // instance.
        api = WXAPIFactory.createWXAPI(this, wxAPPID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("Unity","WXPayEntryActivity onNewIntent 创建");
		// Replaces the stored intent so that a later getIntent returns this one and not the
		// original.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("Unity","处理微信请求回调");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("Unity","处理微信回调, errCode："+resp.errCode);

		// This log fires for any response type whose code is neither OK nor cancel, so a failed
		// payment is logged here and again in the branch below.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) 
		{
			Log.d("Unity", "微信支付失败, errCode："+resp.errCode);

		}
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX )
		{
			if(resp.errCode == BaseResp.ErrCode.ERR_OK)
			{
				Log.d("Unity", "微信支付成功");
			}
			else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
			{
				Log.d("Unity", "用户取消支付");
			}
			else
			{
				Log.d("Unity", "支付失败，其他异常情形");
			}
		}

		// Sent for every response type, not only payments. Unity receives the code as its decimal
		// string, for example the string form of ERR_OK on success.
		UnityPlayer.UnitySendMessage(GameObjectName,CallBackFuncName, String.valueOf(resp.errCode));
		// Ends this activity once the result has been passed on.
		finish();
		
	}
	
	
	
}
