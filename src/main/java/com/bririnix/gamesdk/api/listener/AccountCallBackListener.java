/*
 * Single callback through which every account outcome reaches the game; the result's code tells
 * the outcomes apart.
 */
package com.bririnix.gamesdk.api.listener;

import com.bririnix.gamesdk.api.bean.info.AccountEventResult;

/**
 * 账号事件回调：登录 1000/1001/1002，切换 1003/1004/1005，登出 1006/1007/1008
 */
public interface AccountCallBackListener {
    void onAccountEventCallBack(AccountEventResult result);
}
