/*
 * Contract the game calls into, joining SDK actions with the inherited lifecycle relays. Account
 * results have no listener of their own and reach the listener given to init; purchase and exit
 * each report through a listener passed with that call.
 */
package com.bririnix.gamesdk.api.base;

import android.app.Activity;

import com.bririnix.gamesdk.api.bean.params.GameRoleParams;
import com.bririnix.gamesdk.api.bean.params.PayParams;
import com.bririnix.gamesdk.api.listener.AccountCallBackListener;
import com.bririnix.gamesdk.api.listener.ExitCallBackListener;
import com.bririnix.gamesdk.api.listener.InitCallBackLister;
import com.bririnix.gamesdk.api.listener.PurchaseCallBackListener;
import com.bririnix.gamesdk.component.base.interfaces.LifeCycleInterface;

/**
 * 游戏对接的接口：初始化、账号、支付、角色上报，以及 Application / Activity 生命周期
 */
public interface MCSDKInterface extends LifeCycleInterface {

    /**
     * Later login, switchAccount and logout calls take no listener, so their results can only
     * reach accountCallBackLister registered here.
     */
    void init(Activity activity, AccountCallBackListener accountCallBackLister,
            InitCallBackLister initCallBackLister);

    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);

    /**
     * The purchase listener is given per call, so each purchase reports to its own listener rather
     * than to a shared one.
     */
    void pay(Activity activity, PayParams payParams,
            PurchaseCallBackListener purchaseCallBackListener);

    void submitRoleInfo(Activity activity, GameRoleParams gameRoleParams);

    void openSdkStore(Activity activity, GameRoleParams gameRoleParams);

    void exit(Activity activity, ExitCallBackListener exitCallBackLister);
}
