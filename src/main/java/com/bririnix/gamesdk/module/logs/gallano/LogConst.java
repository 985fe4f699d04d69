/*
 * Defines the step names used for SDK user-flow and payment log events, and the numeric step codes
 * and log-type headers that go with them. A caller passes a step name to getStep, which looks up
 * its code in a static table filled once when the class loads. The caller then passes that code to
 * getLogHeaderType, which picks the user or pay header by numeric range alone. The three game-data
 * step pairs are declared with their codes directly and are not in the lookup table.
 */
package com.bririnix.gamesdk.module.logs.gallano;

import java.util.HashMap;
import java.util.Map;

public class LogConst {
	/**
	 * Log-type header values. getLogHeaderType returns only the user and pay headers, so the
	 * game-data header is reached only by code that names it directly.
	 */
	public static final String HEADER_LOG_TYPE_USER = "sdk_log_user";
	public static final String HEADER_LOG_TYPE_PAY = "sdk_log_pay";
	public static final String HEADER_LOG_TYPE_GAMEDATA = "sdk_log_gamedata";

	/**
	 * The step-name strings below are the lookup keys in step_map and are matched by string
	 * equality. Changing a constant's text changes which input finds its code, and two constants
	 * with the same text would share one map entry, with the later put overwriting the earlier
	 * code.
	 */
	public static final String STEP_NAME_START = "sdk启动";
	public static final String STEP_NAME_NOT_ACCOUNT_LOGIN_PAGE = "显示无账号登录界面";
	public static final String STEP_NAME_EXPERIENCE_ACCOUNT_PAGE = "显示一键体验界面";
	public static final String STEP_NAME_EXPERIENCE_ACCOUNT_START = "一键登录开始";
	public static final String STEP_NAME_EXPERIENCE_ACCOUNT_COMPLETE = "一键登录成功";
	public static final String STEP_NAME_EXPERIENCE_ACCOUNT_FAILURE = "一键登录失败";
	public static final String STEP_NAME_REGISTER_START = "注册开始";
	public static final String STEP_NAME_PHONE_REGISTER_PAGE = "显示手机注册界面";
	public static final String STEP_NAME_PHONE_REGISTER_START = "手机注册开始";
	public static final String STEP_NAME_PHONE_REGISTER_COMPLETE = "手机注册成功";
	public static final String STEP_NAME_PHONE_REGISTER_FAILURE = "手机注册失败";
	public static final String STEP_NAME_ACCOUNT_REGISTER_PAGE = "显示账号注册界面";
	public static final String STEP_NAME_ACCOUNT_REGISTER_START = "账号注册开始";
	public static final String STEP_NAME_ACCOUNT_REGISTER_COMPLETE = "账号注册成功";
	public static final String STEP_NAME_ACCOUNT_REGISTER_FAILURE = "账号注册失败";
	public static final String STEP_NAME_REGISTER_COMPLETE = "注册完成";
	public static final String STEP_NAME_LOGIN_START = "登录开始";
	public static final String STEP_NAME_PHONE_LOGIN_PAGE = "显示手机登录界面";
	public static final String STEP_NAME_PHONE_LOGIN_START = "手机登录开始";
	public static final String STEP_NAME_PHONE_LOGIN_COMPLETE = "手机登录完成";
	public static final String STEP_NAME_PHONE_LOGIN_FAILURE = "手机登录失败";
	public static final String STEP_NAME_ACCOUNT_LOGIN_PAGE = "显示账号登录界面";
	public static final String STEP_NAME_ACCOUNT_LOGIN_START = "账号登录开始";
	public static final String STEP_NAME_ACCOUNT_LOGIN_COMPLETE = "账号登录成功";
	public static final String STEP_NAME_ACCOUNT_LOGIN_FAILURE = "账号登录失败";
	public static final String STEP_NAME_THIRD_LOGIN_PAGE = "显示第三方登录界面";
	public static final String STEP_NAME_THIRD_LOGIN_AUTH_SUCC = "第三方授权成功";
	public static final String STEP_NAME_THIRD_LOGIN_AUTH_CANCEL = "取消第三方授权";
	public static final String STEP_NAME_THIRD_LOGIN_AUTH_FAILURE = "第三方授权失败";
	public static final String STEP_NAME_THIRD_LOGIN_START = "第三方登录开始";
	public static final String STEP_NAME_THIRD_LOGIN_COMPLETE = "第三方登录完成";
	public static final String STEP_NAME_THIRD_LOGIN_FAILURE = "第三方登录失败";
	public static final String STEP_NAME_LOGIN_COMPLETE = "登录完成";
	public static final String STEP_NAME_REAL_NAME_AUTH_PAGE = "显示实名认证界面";
	public static final String STEP_NAME_REAL_NAME_AUTH_START = "实名认证开始";
	public static final String STEP_NAME_REAL_NAME_AUTH_COMPLETE = "实名认证成功";
	public static final String STEP_NAME_REAL_NAME_AUTH_FAILURE = "实名认证失败";
	public static final String STEP_NAME_REAL_NAME_AUTH_Cancel = "取消实名认证";
	public static final String STEP_NAME_AGREEMENT_TIP_PAGE = "显示游戏协议提示界面";
	public static final String STEP_NAME_AGREEMENT_TIP_OK = "同意游戏协议";
	public static final String STEP_NAME_AGREEMENT_TIP_NO = "不同意游戏协议";
	public static final String STEP_NAME_SAVE_ACCOUNT_PAGE = "显示保存帐号信息截图界面";
	public static final String STEP_NAME_SAVE_ACCOUNT_SAVE = "保存截图";
	public static final String STEP_NAME_SAVE_ACCOUNT_UNSAVE = "不保存截图";
	public static final String STEP_NAME_FORGET_PASSWORD_PAGE = "显示忘记密码界面";
	public static final String STEP_NAME_FORGET_PASSWORD_START = "找回密码开始";
	public static final String STEP_NAME_FORGET_PASSWORD_COMPLETE = "找回密码成功";
	public static final String STEP_NAME_FORGET_PASSWORD_FAILURE = "找回密码失败";
	public static final String STEP_NAME_ENTER_GAME_PAGE = "进入游戏页";
	public static final String STEP_NAME_CREATE_ROLE = "游戏创建角色";
	public static final String STEP_NAME_QUICK_LOGIN_PAGE = "显示快捷登录界面";
	public static final String STEP_NAME_QUICK_LOGIN_START = "快捷登录开始";
	public static final String STEP_NAME_QUICK_LOGIN_COMPLETE = "快捷登录成功";
	public static final String STEP_NAME_QUICK_LOGIN_FAILURE = "快捷登录失败";
	public static final String SHOW_PURCHASE_PAGE_STEP_NAME = "显示充值页面";
	public static final String CREATE_ORDER_REQUEST_STEP_NAME = "请求创建订单";
	public static final String CREATE_ORDER_SUCCESS_STEP_NAME = "创建订单成功";
	public static final String CREATE_ORDER_ERROR_STEP_NAME = "创建订单出错";
	public static final String CREATE_ORDER_NET_ERROR_STEP_NAME = "创建订单时发生服务错误";
	public static final String PAY_REQUEST_STEP_NAME = "请求支付";
	public static final String PAY_SUCCESS_STEP_NAME = "支付成功";
	public static final String PAY_ERROR_STEP_NAME = "支付失败";
	public static final String PAY_RESULT_ERROR_STEP_NAME = "支付时发生服务错误";
	public static final String PAY_CANCEL_STEP_NAME = "支付取消";

	/**
	 * Each game-data event is a code constant followed by a name constant. Because these names are
	 * not put into step_map, getStep returns -1 for them, and callers must use the code constants
	 * instead.
	 */
	public static final int GAME_DATA_ENTER_GAME_STEP = 120000; // 进入游戏
	public static final String GAME_DATA_ENTER_GAME = "登录游戏服";
	public static final int GAME_DATA_CREATE_ROLE_STEP = 120001; // 创建角色
	public static final String GAME_DATA_CREATE_ROLE = "创建角色";
	public static final int GAME_DATA_ROLE_UPDATE_STEP = 120002; // 角色升级
	public static final String GAME_DATA_ROLE_UPDATE = "角色升级";

	/**
	 * Maps each user-flow and payment step name to its code. It is written only in the static
	 * block below and is read by getStep.
	 */
	private static final Map<String, Integer> step_map = new HashMap<>();
	static {
		// User-flow codes begin with 4 and group each screen into a block of one hundred. The
		// screen's own entry ends in 00, and the start, success and failure entries follow as 01,
		// 02 and 03. For example, the phone-register page is 400300, its start is 400301, its
		// success is 400302 and its failure is 400303. Values ending in 50 or 60 mark overall
		// stages, such as 400450 and 400460.
		step_map.put(STEP_NAME_START, 400001);
		step_map.put(STEP_NAME_NOT_ACCOUNT_LOGIN_PAGE, 400100);
		step_map.put(STEP_NAME_EXPERIENCE_ACCOUNT_PAGE, 400200);
		step_map.put(STEP_NAME_EXPERIENCE_ACCOUNT_START, 400201);
		step_map.put(STEP_NAME_EXPERIENCE_ACCOUNT_COMPLETE, 400202);
		step_map.put(STEP_NAME_EXPERIENCE_ACCOUNT_FAILURE, 400203);
		step_map.put(STEP_NAME_REGISTER_START, 400260);
		step_map.put(STEP_NAME_PHONE_REGISTER_PAGE, 400300);
		step_map.put(STEP_NAME_PHONE_REGISTER_START, 400301);
		step_map.put(STEP_NAME_PHONE_REGISTER_COMPLETE, 400302);
		step_map.put(STEP_NAME_PHONE_REGISTER_FAILURE, 400303);
		step_map.put(STEP_NAME_ACCOUNT_REGISTER_PAGE, 400400);
		step_map.put(STEP_NAME_ACCOUNT_REGISTER_START, 400401);
		step_map.put(STEP_NAME_ACCOUNT_REGISTER_COMPLETE, 400402);
		step_map.put(STEP_NAME_ACCOUNT_REGISTER_FAILURE, 400403);
		step_map.put(STEP_NAME_REGISTER_COMPLETE, 400450);
		step_map.put(STEP_NAME_LOGIN_START, 400460);
		step_map.put(STEP_NAME_PHONE_LOGIN_PAGE, 400500);
		step_map.put(STEP_NAME_PHONE_LOGIN_START, 400501);
		step_map.put(STEP_NAME_PHONE_LOGIN_COMPLETE, 400502);
		step_map.put(STEP_NAME_PHONE_LOGIN_FAILURE, 400503);
		step_map.put(STEP_NAME_ACCOUNT_LOGIN_PAGE, 400600);
		step_map.put(STEP_NAME_ACCOUNT_LOGIN_START, 400601);
		step_map.put(STEP_NAME_ACCOUNT_LOGIN_COMPLETE, 400602);
		step_map.put(STEP_NAME_ACCOUNT_LOGIN_FAILURE, 400603);
		step_map.put(STEP_NAME_THIRD_LOGIN_PAGE, 400700);
		step_map.put(STEP_NAME_THIRD_LOGIN_AUTH_SUCC, 400701);
		step_map.put(STEP_NAME_THIRD_LOGIN_AUTH_CANCEL, 400702);
		step_map.put(STEP_NAME_THIRD_LOGIN_AUTH_FAILURE, 400703);
		step_map.put(STEP_NAME_THIRD_LOGIN_START, 400704);
		step_map.put(STEP_NAME_THIRD_LOGIN_COMPLETE, 400705);
		step_map.put(STEP_NAME_THIRD_LOGIN_FAILURE, 400706);
		step_map.put(STEP_NAME_LOGIN_COMPLETE, 400760);
		step_map.put(STEP_NAME_REAL_NAME_AUTH_PAGE, 400800);
		step_map.put(STEP_NAME_REAL_NAME_AUTH_START, 400801);
		step_map.put(STEP_NAME_REAL_NAME_AUTH_COMPLETE, 400802);
		step_map.put(STEP_NAME_REAL_NAME_AUTH_FAILURE, 400803);
		step_map.put(STEP_NAME_REAL_NAME_AUTH_Cancel, 400804);
		step_map.put(STEP_NAME_AGREEMENT_TIP_PAGE, 400900);
		step_map.put(STEP_NAME_AGREEMENT_TIP_OK, 400901);
		step_map.put(STEP_NAME_AGREEMENT_TIP_NO, 400902);
		step_map.put(STEP_NAME_SAVE_ACCOUNT_PAGE, 401000);
		step_map.put(STEP_NAME_SAVE_ACCOUNT_SAVE, 401001);
		step_map.put(STEP_NAME_SAVE_ACCOUNT_UNSAVE, 401002);
		step_map.put(STEP_NAME_FORGET_PASSWORD_PAGE, 401100);
		step_map.put(STEP_NAME_FORGET_PASSWORD_START, 401101);
		step_map.put(STEP_NAME_FORGET_PASSWORD_COMPLETE, 401102);
		step_map.put(STEP_NAME_FORGET_PASSWORD_FAILURE, 401103);
		step_map.put(STEP_NAME_ENTER_GAME_PAGE, 401200);
		step_map.put(STEP_NAME_CREATE_ROLE, 401300);
		step_map.put(STEP_NAME_QUICK_LOGIN_PAGE, 401400);
		step_map.put(STEP_NAME_QUICK_LOGIN_START, 401401);
		step_map.put(STEP_NAME_QUICK_LOGIN_COMPLETE, 401402);
		step_map.put(STEP_NAME_QUICK_LOGIN_FAILURE, 401403);
		// Payment codes run from 110000 to 110009 in the order listed, so the purchase-page entry
		// falls in the middle at 110004. Every one of these codes is at or below 400000, so
		// getLogHeaderType maps each of them to the pay header.
		step_map.put(CREATE_ORDER_REQUEST_STEP_NAME, 110000);
		step_map.put(CREATE_ORDER_SUCCESS_STEP_NAME, 110001);
		step_map.put(CREATE_ORDER_ERROR_STEP_NAME, 110002);
		step_map.put(CREATE_ORDER_NET_ERROR_STEP_NAME, 110003);
		step_map.put(SHOW_PURCHASE_PAGE_STEP_NAME, 110004);
		step_map.put(PAY_REQUEST_STEP_NAME, 110005);
		step_map.put(PAY_SUCCESS_STEP_NAME, 110006);
		step_map.put(PAY_ERROR_STEP_NAME, 110007);
		step_map.put(PAY_RESULT_ERROR_STEP_NAME, 110008);
		step_map.put(PAY_CANCEL_STEP_NAME, 110009);
	}

	/**
	 * Returns the code registered for stepName, or -1 when the name is not in the table. The -1
	 * case covers null, any name that does not match exactly, and the game-data names.
	 */
	public static int getStep(String stepName) {
		// The containsKey check comes before get, so the Integer from get is never null when it is
		// unboxed to the int return type.
		if (step_map != null && step_map.containsKey(stepName)) {
			return step_map.get(stepName);
		}
		return -1;
	}

	/**
	 * Chooses the header from the numeric code alone and never checks whether the code is
	 * registered.
	 */
	public static String getLogHeaderType(int step){
		String header;
		// Only codes strictly above 400000 give the user header; every other value gives the pay
		// header. For example, 400001 gives sdk_log_user, while 110005, 120000 and the -1 that
		// getStep returns for unknown names all give sdk_log_pay.
		if (step > 400000){
			header = HEADER_LOG_TYPE_USER;
		} else {
			header = HEADER_LOG_TYPE_PAY;
		}
		return header; 
	}
}
