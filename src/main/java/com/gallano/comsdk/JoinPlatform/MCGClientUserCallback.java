/*
 * Reports user-account events to Unity: init, login, logout, exit, account switch and low memory.
 * Each helper picks an ACTION_RET code and calls onResultCallback, which formats the code and
 * message and sends them to the UserExternalCall method of the SdkCallBack object. The IAP
 * callback class uses the same format on a separate Unity method.
 */
package com.gallano.comsdk.JoinPlatform;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MCGClientUserCallback {
	private static final String TAG = "MCGClientUserCallback";

	public static final int ACTION_RET_USEREXTENSION = 50000;
	// 初始化
	public static final int ACTION_RET_INIT_SUCCESS = 0;// 初始化成功
	public static final int ACTION_RET_INIT_FAIL = 1;// 初始化失败
	// 登录
	public static final int ACTION_RET_LOGIN_SUCCESS = 2;// 登录成功
	public static final int ACTION_RET_LOGIN_TIMEOUT = 3;// session 过期，需要重新登录
	public static final int ACTION_RET_LOGIN_NO_NEED = 4;// 无需要登录
	public static final int ACTION_RET_LOGIN_FAIL = 5;// 登录失败
	public static final int ACTION_RET_LOGIN_CANCEL = 6;// 取消登录
	// 登出
	public static final int ACTION_RET_LOGOUT_SUCCESS = 7;// 登出成功
	public static final int ACTION_RET_LOGOUT_FAIL = 8;// 登出失败
	// 退出到渠道平台
	public static final int ACTION_RET_PLATFORM_ENTER = 9;// 打开平台
	public static final int ACTION_RET_PLATFORM_BACK = 10;// 从平台返回
	public static final int ACTION_RET_PAUSE_PAGE = 11;//掉起第三方暂停界面
	public static final int ACTION_RET_EXIT_PAGE = 12;//掉起第三方退出界面
	// 其他
	public static final int ACTION_RET_ANTIADDICTIONQUERY = 13;//防沉迷查询回调
	public static final int ACTION_RET_REALNAMEREGISTER = 14;//实名注册回调
	public static final int ACTION_RET_ACCOUNTSWITCH_SUCCESS = 15;//账号切换成功
	public static final int ACTION_RET_ACCOUNTSWITCH_FAIL = 16;//账号切换失败（或取消切换）
	public static final int ACTION_RET_OPENSHOP = 17;//应用宝中打开商店按钮回调
	public static final int ACTION_RET_LOWMEMORY = 18;//onLowMemory回调
	public static final int ACTION_RET_EXIT_WITH_DEFAULT = 19;//使用默认方式退出游戏

	public static void onResultCallback(int code, String msg) {
		Log.d(TAG,
				"send message to Unity3D, message result=, "+code + "msg="+msg);
		
		String methodName = "UserExternalCall";
		String strObjectName = "SdkCallBack";
	
		// The message has the shape "code=<n>&msg=<text>": for example, a login success with msg
		// "ok" sends "code=2&msg=ok". msg is not escaped, and a null msg becomes "null".
		String message = String.format("%s=%s&%s=%s", "code",
				String.valueOf(code), "msg", msg);
		// UnitySendMessage delivers by object name and method name, so the message arrives only if
		// the Unity scene holds a GameObject named SdkCallBack with a UserExternalCall method.
		UnityPlayer.UnitySendMessage(strObjectName, methodName, message);
	}
	
	public static void initSuccessCallback(String msg){
        onResultCallback(ACTION_RET_INIT_SUCCESS, msg);
    }
    
	public static void initFailCallback(String msg){
        onResultCallback(ACTION_RET_INIT_FAIL, msg);
    }
    
	public static void loginSuccessCallback(String msg){
        onResultCallback(ACTION_RET_LOGIN_SUCCESS, msg);
    }
	
	public static void loginFailCallback(String msg){
        onResultCallback(ACTION_RET_LOGIN_FAIL, msg);
    }
	
	public static void logoutSuccessCallback(String msg){
        onResultCallback(ACTION_RET_LOGOUT_SUCCESS, msg);
    }
	
	public static void logoutFailCallback(String msg){
        onResultCallback(ACTION_RET_LOGOUT_FAIL, msg);
    }
	
	public static void exitCallback(String msg) {
        onResultCallback(ACTION_RET_EXIT_PAGE, msg);
    }
	//默认的退出回调
	public static void exitWithDefaultCallback(String msg) {
        // Sent by the default AbUserPlatform.exit, which every implementation that does not
        // override exit inherits.
        onResultCallback(ACTION_RET_EXIT_WITH_DEFAULT, msg);
    }

	public static void accountSwitchSuccessCallback(String msg){
        onResultCallback(ACTION_RET_ACCOUNTSWITCH_SUCCESS, msg);
    }

	/**
	 * Takes no message and always sends code 18 with the text "lowMemory".
	 */
	public static void onLowMemory(){
		onResultCallback(ACTION_RET_LOWMEMORY, "lowMemory");
	}
}
