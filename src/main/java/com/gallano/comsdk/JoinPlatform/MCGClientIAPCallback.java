/*
 * Reports payment results to Unity. Each helper maps an outcome to one of the PAYRESULT codes and
 * passes it to onResultCallback, which sends it to the IAPExternalCall method of the SdkCallBack
 * object.
 */
package com.gallano.comsdk.JoinPlatform;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MCGClientIAPCallback {
	private static final String TAG = "MCGClientIAPCallback";

	public static final int PAYRESULT_PAYEXTENSION = 30000;
	public static final int PAYRESULT_SUCCESS = 0;// 支付成功
	public static final int PAYRESULT_FAIL = 1;// 支付失败
	public static final int PAYRESULT_CANCEL = 2;// 支付取消
	public static final int PAYRESULT_NETWORK_ERROR = 3;// 支付网络错误
	public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE = 4;// 支付产品信息不完成
	public static final int PAYRESULT_INIT_SUCCESS = 5;// 初始化成功
	public static final int PAYRESULT_INIT_FAIL = 6;// 初始化失败
	public static final int PAYRESULT_NOW_PAYING = 7;// 正在支付
	public static final int PAYRESULT_RECHARGE_SUCCESS = 8;// 充值成功

	public static void onResultCallback(int code, String msg) {
		Log.d(TAG, "send message to Unity3D, message result=, "+code + "msg="+msg);
		String methodName = "IAPExternalCall";
		String strObjectName = "SdkCallBack";
		
		// Builds a query-style string: for example, code 2 with msg "cancel" gives
		// "code=2&msg=cancel". msg is inserted unescaped, so an & or = inside it reaches Unity as
		// is, and a null msg becomes the text "null".
		String message = String.format("%s=%s&%s=%s", "code",
				String.valueOf(code), "msg", msg);
		UnityPlayer.UnitySendMessage(strObjectName, methodName, message);
	}
	
	public static void paySuccessCallback(String msg){
        onResultCallback(PAYRESULT_SUCCESS, msg);
    }
    
	public static void payFailCallback(String msg){
	    onResultCallback(PAYRESULT_FAIL, msg);
	}
    
	public static void payCancelCallback(String msg){
	    onResultCallback(PAYRESULT_CANCEL, msg);
	}

	public static  void payInforIncomplete(String msg){
		onResultCallback(PAYRESULT_PRODUCTIONINFOR_INCOMPLETE, msg);
	}
}
