/*
 * Connects a Unity game's user features to MCSDK. It initialises MCSDK with two listeners when the
 * activity is created, and passes Android lifecycle and result events to it against
 * UnityPlayer.currentActivity. It also starts login, logout, exit and store calls. MCSDK answers
 * through listener callbacks, which store the player id and token in SDKDataManager and report
 * outcomes to the game through MCGClientUserCallback. getUserId and getSessionId read that stored
 * state, so they reflect only what the last login or account-switch event saved. Role data from
 * the game arrives as a fastjson object and is copied into GameRoleParams for role reports or for
 * the store.
 */
package com.gallano.comsdk.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bririnix.gamesdk.api.GameInfoSetting;
import com.bririnix.gamesdk.api.MCSDK;
import com.bririnix.gamesdk.api.bean.info.AccountEventResult;
import com.bririnix.gamesdk.api.bean.info.Player;
import com.bririnix.gamesdk.api.bean.params.GameRoleParams;
import com.bririnix.gamesdk.api.listener.AccountCallBackListener;
import com.bririnix.gamesdk.api.listener.ExitCallBackListener;
import com.bririnix.gamesdk.api.listener.InitCallBackLister;
import com.gallano.comsdk.JoinPlatform.AbUserPlatform;
import com.gallano.comsdk.JoinPlatform.MCGClientUserCallback;
import com.unity3d.player.UnityPlayer;

/***
 * 使用 MCSDK 实现用户相关操作，没有的接口留空
 */
public class SDKImplementUser extends AbUserPlatform {

    /**
     * Left empty; MCSDK initialisation happens in onCreateWithBundle instead.
     */
    @Override
    public void initSDK() {

    }

    /**
     * Receives the outcome of MCSDK.init. On failure the numeric type and the message are joined
     * into one string, and that same string is both logged and passed to the game.
     */
    private InitCallBackLister mSDKInitCallBackLister = new InitCallBackLister() {
        @Override
        public void onFailure(int type, String msg) {
            String logstr = "初始化状态" + "\n错误码:\n" + type + "\n错误信息:\n" + msg;
            Log.d("MCSDK",logstr);
            MCGClientUserCallback.initFailCallback(logstr);
        }

        @Override
        public void onSuccess() {
            MCGClientUserCallback.initSuccessCallback("initSuccess");
            Log.d("MCSDK","SDK初始化成功");
        }
    };
    /**
     * Passed to PermissionUtil.showPermissions after a login event. Its success is the point where
     * the game is told the login succeeded, while a failure is only logged and sends the game no
     * login callback at all.
     */
    private InitCallBackLister mPermissionCheckCall = new InitCallBackLister() {
        @Override
        public void onFailure(int type, String msg) {
            Log.d("mPermissionCheckCall", "权限请求失败--");
        }

        @Override
        public void onSuccess() {
            MCGClientUserCallback.loginSuccessCallback("登陆成功");
            Log.d("mPermissionCheckCall", "权限请求完毕-- 开始登录");
        }
    };
    /**
     * Handles account events from MCSDK by their numeric event type; any type outside 1000 to 1008
     * falls to default and is ignored.
     */
    private AccountCallBackListener mSDKAccountCallBackListener = new AccountCallBackListener(){
        /*
         * 获得用户帐号回调
         * eventType=事件类型
         * playerInfo=用户信息
         */
        @Override
        public void onAccountEventCallBack(AccountEventResult result) {
            // The player info is read before the switch for every event type, but only the
            // login-success and switch-success branches use it.
            Player playerInfo = result.getPlayerInfo();
            switch (result.getEventType()) {

                /*
                 * 登陆成功：保存 playerId 和 token，并检查权限
                 */
                case 1000:
                    // The id and token stored here are what getUserId and getSessionId return
                    // afterwards.
                    SDKDataManager.SdkPlayerId = playerInfo.getPlayerId();
                    SDKDataManager.SdkToken = playerInfo.getToken();
                    // Grant results reach this check through onRequestPermissionsResult, which
                    // forwards them to PermissionUtil. Its listener reports the login once the
                    // check is done.
                    PermissionUtil.showPermissions(mPermissionCheckCall);
                    Log.d("MCSDK", "Login success, playerInfo: " + playerInfo.toString());
                    break;

                /*
                 * 登陆失败
                 */
                case 1001:

                    Log.d("MCSDK", "Login failure.");
                    MCGClientUserCallback.loginFailCallback("登录失败");
                    break;

                /*
                 * 登陆取消
                 */
                case 1002:
                    // Cancel events (1002, 1005, 1008) and switch failure (1004) only log; the
                    // game receives no callback for them.
                    Log.d("MCSDK", "Login cancel.");
                    break;

                /*
                 * 切换用户成功
                 */
                case 1003:
                    // Overwrites the stored id and token, so getUserId and getSessionId report the
                    // switched-to account from here on.
                    SDKDataManager.SdkPlayerId = playerInfo.getPlayerId();
                    SDKDataManager.SdkToken = playerInfo.getToken();
                    MCGClientUserCallback.accountSwitchSuccessCallback("切换账号成功");
                    Log.d("MCSDK", "switch account success, playerInfo: " + playerInfo.toString());
                    break;

                /*
                 * 切换用户失败
                 */
                case 1004:

                    Log.d("MCSDK", "switch account failure.");
                    break;

                /*
                 * 切换用户取消
                 */
                case 1005:

                    Log.d("MCSDK", "switch account cancel.");
                    break;

                /*
                 * 退出成功
                 */
                case 1006:
                    // Logout results go to the game, while the stored player id and token are left
                    // as they were.
                    MCGClientUserCallback.logoutSuccessCallback("注销账号成功");
                    Log.d("MCSDK", "logout success.");
                    break;

                /*
                 * 退出失败
                 */
                case 1007:
                    MCGClientUserCallback.logoutFailCallback("注销账号失败");
                    Log.d("MCSDK", "logout failure.");
                    break;

                /*
                 * 退出取消
                 */
                case 1008:

                    Log.d("MCSDK", "logout cancel.");
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Empty; the creation work is done in onCreateWithBundle.
     */
    @Override
    public void onCreate() {

    }
    @Override
    public void onCreateWithBundle(Bundle bundle) {
        super.onCreateWithBundle(bundle);
        // init runs first, registering the account and init listeners, and only then is
        // MCSDK.onCreate given the bundle.
        MCSDK.getInstance().init(UnityPlayer.currentActivity, mSDKAccountCallBackListener,
                mSDKInitCallBackLister);
        MCSDK.getInstance().onCreate(UnityPlayer.currentActivity, bundle);
    }
    @Override
    public void onStart() {
        // Each lifecycle method below passes the event straight to MCSDK with
        // UnityPlayer.currentActivity as the activity, so that activity must already be set by
        // Unity.
        MCSDK.getInstance().onStart(UnityPlayer.currentActivity);
    }

    @Override
    public void onRestart() {
        MCSDK.getInstance().onRestart(UnityPlayer.currentActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        MCSDK.getInstance().onSaveInstanceState(UnityPlayer.currentActivity, bundle);
    }

    @Override
    public void onStop() {
        MCSDK.getInstance().onStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onDestroy() {
        MCSDK.getInstance().onDestroy(UnityPlayer.currentActivity);
    }

    @Override
    public void onResume() {
        MCSDK.getInstance().onResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onPause() {
        MCSDK.getInstance().onPause(UnityPlayer.currentActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MCSDK.getInstance().onConfigurationChanged(UnityPlayer.currentActivity, newConfig);
    }

    @Override
    public void login() {
        // Only starts MCSDK's login; the result arrives later through mSDKAccountCallBackListener,
        // not as a return value.
        MCSDK.getInstance().login(UnityPlayer.currentActivity);
    }

    @Override
    public boolean isLogined() {
        return false;
    }
    @Override
    public void login(JSONObject loginparams)
    {
        // The login parameters are not read, so this behaves the same as login() with no
        // arguments.
        MCSDK.getInstance().login(UnityPlayer.currentActivity);
    }
    @Override
    public void logout() {
        MCSDK.getInstance().logout(UnityPlayer.currentActivity);
    }
    @Override
    public void accountSwitch() {
        logout();
    }
    @Override
    public void exit() {
        Log.d("MCSDK:", "退出调用exit");
        // Asks MCSDK to exit and reacts to whichever of three outcomes it reports.
        MCSDK.getInstance().exit(UnityPlayer.currentActivity,new ExitCallBackListener() {
            @Override
            public void onNotExitDialog() {
                // When MCSDK shows no exit dialog, the game is sent the user-extension result
                // "touch_exit|1" instead of the process ending here.
                MCGClientUserCallback.onResultCallback(MCGClientUserCallback.ACTION_RET_USEREXTENSION,"touch_exit|1");
            }
            @Override
            public void onExitDialogCancel() {
                Log.d("MCSDK:", "取消退出");
            }

            @Override
            public void onExitDialogSuccess() {
                Log.d("MCSDK:", "退出成功");
                // Ends the whole process with status 0 once the exit dialog is confirmed.
                System.exit(0);
            }
        });
    }

    /* 扩展功能
     * @param pFuncName 扩展功能的名称
     * @param baseparams 扩展功能所需要的参数
     * @return 返回扩展功能的值
     * */
    @Override
    public String extFunc(String pFuncName,JSONObject baseparams) {
        // Any function name not matched below falls through the switch and returns this empty
        // string.
        String Extra = "";
        switch (pFuncName) {
            case "getIsVoiceLock"://语音弹框占用状态
                Extra = PermissionUtil.getIsVoiceLock();
                break;
            case "shieldUserPrivateProtocolAutoPopup"://用户是否同意软件许可协议
                // Reports the agreement state as "1" when accepted and "0" otherwise.
                Extra = GameInfoSetting.getInstance().isHadAcceptAgreement() ? "1" : "0";
                break;
            // Opens the store as a side effect and always returns an empty string; baseparams must
            // carry the role keys that CallX7Shop reads.
            case "callX7Shop": {
                //打开SDK的shop
                CallX7Shop(baseparams);
                Extra = "";
            }
            break;
        }
        return Extra;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents, activity results and window focus changes are also passed to MCSDK unchanged.
        MCSDK.getInstance().onNewIntent(UnityPlayer.currentActivity, intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        MCSDK.getInstance().onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to both receivers, MCSDK first and then PermissionUtil, so
        // MCSDK's own requests and the post-login check share this single entry point.
        MCSDK.getInstance().onRequestPermissionsResult(UnityPlayer.currentActivity,
                requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getUserId() {
        // Returns whatever the last login-success or switch-success event stored.
        return SDKDataManager.SdkPlayerId;
    }
    @Override
    public String getSessionId()
    {
// <editor-fold defaultstate="collapsed" desc="构建token结构 gameid|token|status">
        String status = GameInfoSetting.getInstance().isRelease() ? "1" : "0";
        String gameid = GameInfoSetting.getInstance().getGameId();
        // For example, game id "88", token "abc" and a release build give "88|abc|1"; the same
        // values in a non-release build give "88|abc|0".
        return  gameid + "|" +SDKDataManager.SdkToken + "|" + status;
// </editor-fold>
    }

    @Override
    public String getGameId() { return GameInfoSetting.getInstance().getGameId(); }
    @Override
    public String getGameChannelId() {
        return GameInfoSetting.getInstance().getGameChannelId();
    }

    /**
     * pause, showToolBar, hideToolbar and onRestoreInstanceState do nothing in this class.
     */
    @Override
    public void pause() {
    }

    @Override
    public void showToolBar() {
    }
    @Override
    public void hideToolbar() {
    }
    @Override
    public void onRestoreInstanceState(Bundle saveInstanceState) {
    }
    @Override
    public void SubmitData(JSONObject paramsJson) {
        // Reports role data to MCSDK; see upLoadUserData for the Data_Type values it accepts.
        upLoadUserData(paramsJson);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MCSDK.getInstance().onWindowFocusChanged(UnityPlayer.currentActivity, hasFocus);
    }

    /****
     * ExtFunc 扩展方法写在下方
     */

    private void CallX7Shop(JSONObject paramsJson) {
        // Builds a store-type GameRoleParams from the same keys that upLoadUserData reads, then
        // opens MCSDK's store with it.
        Log.d("MCSDK", "Call X7 SDK Shop");
        //需要使用到SDK商店的时候
        GameRoleParams gameRole = new GameRoleParams(GameRoleParams.TYPE_OPEN_STORE);//4为跳转商店
        //获取参数
        String serverId = paramsJson.get("Server_Id").toString();//区服ID
        // Every key read with get must be present, because a missing key gives null and the
        // following toString call throws.
        String serverName = paramsJson.get("Server_Name").toString();//区服名字

        String roleId = paramsJson.get("Role_Id").toString();//角色id
        String roleName = paramsJson.get("Role_Name").toString();//角色名字
        String level = paramsJson.get("Role_Level").toString();//等级

        // Role_Power is the only optional key and defaults to "0" when absent.
        String power = paramsJson.containsKey("Role_Power") ? paramsJson.getString("Role_Power") : "0";//战力

        String balance = paramsJson.get("Role_Balance").toString();//钻石数量
        String vipLevel = paramsJson.get("VIP_Level").toString();//vipLv

        String roleCreateTime = paramsJson.get("Role_CreateTime").toString();//创建角色时间
        String roleLevelUpTime = paramsJson.get("Role_UpLv_Time").toString();//升级时间
        String FamilyName = paramsJson.get("Family_Name").toString();//工会
        String extra = paramsJson.get("Curr_Time").toString();//额外字段

        gameRole.setRoleId(roleId);
        gameRole.setRoleName(roleName);
        gameRole.setRoleLevel(level);
        // Gender, party ids, party role and profession are sent empty and the friend list as the
        // fixed text "无"; only the party name comes from the input.
        gameRole.setRoleGender("");
        gameRole.setRolePower(power);
        gameRole.setSavedBalance(balance);
        gameRole.setVipLevel(vipLevel);
        gameRole.setPartyName(FamilyName);
        gameRole.setPartyId("");
        gameRole.setPartyRoleId("");
        gameRole.setPartyRoleName("");
        gameRole.setProfessionId("");
        gameRole.setProfessionName("");
        gameRole.setFriendList("无");
        gameRole.setRoleCreateTime(roleCreateTime);
        gameRole.setRoleLevelTime(roleLevelUpTime);

        gameRole.setServerId(serverId);
        gameRole.setServerName(serverName);
        // Curr_Time is what fills the extra field.
        gameRole.setExt(extra);
        //打开SDK自己的商城
        MCSDK.getInstance().openSdkStore(UnityPlayer.currentActivity, gameRole);
    }

    private void upLoadUserData(JSONObject paramsJson) {
        // The report type is mapped in two steps: the Data_Type text becomes a code from 0 to 3,
        // and that code becomes a GameRoleParams type. For example, "Role_Level_Up" gives 2, which
        // then gives TYPE_ROLE_UPGRADE.
        int dataType = -1;
        switch (paramsJson.get("Data_Type").toString()){
            case "Create_Role" :
                dataType = 0;
                break;
            case "Enter_Server" :
                dataType = 1;
                break;
            case "Role_Level_Up" :
                dataType = 2;
                break;
            case "Choose_Server" :
                dataType = 3;
                break;
            default:
                break;
        }

        String varGameDataType = "";
        switch (dataType) {
            case 0: // 角色创建
                varGameDataType = GameRoleParams.TYPE_ROLE_CREATE;
                break;
            case 1: // 进入服务器
                varGameDataType = GameRoleParams.TYPE_ENTER_GAME;
                break;
            case 2: // 角色升级
                varGameDataType = GameRoleParams.TYPE_ROLE_UPGRADE;
                break;
            case 3: // 选择服务器
                varGameDataType = GameRoleParams.TYPE_SELECT_SERVER;
                break;
            default:
                // Any other Data_Type leaves dataType at -1 and returns here, before any other key
                // is read and without reporting anything.
                return;
        }

        GameRoleParams gameRole = new GameRoleParams(varGameDataType);
        //获取参数
        String serverId = paramsJson.get("Server_Id").toString();//区服ID
        // The same required keys and the same Role_Power default as in CallX7Shop apply from here
        // on.
        String serverName = paramsJson.get("Server_Name").toString();//区服名字

        String roleId = paramsJson.get("Role_Id").toString();//角色id
        String roleName = paramsJson.get("Role_Name").toString();//角色名字
        String level = paramsJson.get("Role_Level").toString();//等级

        String power = paramsJson.containsKey("Role_Power") ? paramsJson.getString("Role_Power") : "0";//战力
        String balance = paramsJson.get("Role_Balance").toString();//钻石数量
        String vipLevel = paramsJson.get("VIP_Level").toString();//vipLv

        String roleCreateTime = paramsJson.get("Role_CreateTime").toString();//创建角色时间
        String roleLevelUpTime = paramsJson.get("Role_UpLv_Time").toString();//升级时间
        String FamilyName = paramsJson.get("Family_Name").toString();//工会
        String extra = paramsJson.get("Curr_Time").toString();//额外字段


        gameRole.setRoleId(roleId);
        gameRole.setRoleName(roleName);
        gameRole.setRoleLevel(level);
        gameRole.setRoleGender("");
        gameRole.setRolePower(power);
        gameRole.setSavedBalance(balance);
        gameRole.setVipLevel(vipLevel);
        gameRole.setPartyName(FamilyName);
        gameRole.setPartyId("");
        gameRole.setPartyRoleId("");
        gameRole.setPartyRoleName("");
        gameRole.setProfessionId("");
        gameRole.setProfessionName("");
        gameRole.setFriendList("无");
        gameRole.setRoleCreateTime(roleCreateTime);
        gameRole.setRoleLevelTime(roleLevelUpTime);

        gameRole.setServerId(serverId);
        gameRole.setServerName(serverName);
        gameRole.setExt(extra);
        //提交角色信息
        MCSDK.getInstance().submitRoleInfo(UnityPlayer.currentActivity, gameRole);
    }
}
