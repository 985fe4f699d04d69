/*
 * Public entry point that a game calls; it routes requests and Activity lifecycle events to the
 * project object from ProjectManager and translates the project's callbacks into the game's
 * listener interfaces. init must run first, because it stores the game's account listener and
 * installs mProjectAccountCallBackLister on the project. That listener turns raw account results
 * into event codes for the game, through the login, switch and logout mappers and then
 * accountCallBack. Every forwarding method except openSdkStore throws unless it is called on the
 * main thread; openSdkStore instead posts its work to the main thread.
 */
package com.bririnix.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.bririnix.gamesdk.api.base.MCSDKInterface;
import com.bririnix.gamesdk.api.bean.info.AccountEventResult;
import com.bririnix.gamesdk.api.bean.info.Player;
import com.bririnix.gamesdk.api.bean.params.GameRoleParams;
import com.bririnix.gamesdk.api.bean.params.PayParams;
import com.bririnix.gamesdk.api.listener.AccountCallBackListener;
import com.bririnix.gamesdk.api.listener.ExitCallBackListener;
import com.bririnix.gamesdk.api.listener.InitCallBackLister;
import com.bririnix.gamesdk.api.listener.PurchaseCallBackListener;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.parse.project.ProjectManager;
import com.bririnix.gamesdk.component.base.utils.ExecutorsUtil;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.base.utils.ObjectUtil;
import com.bririnix.gamesdk.component.business.account.AccountBean;
import com.bririnix.gamesdk.component.business.account.AccountCallBackBean;
import com.bririnix.gamesdk.component.business.purchase.PurchaseResult;

import java.util.HashMap;

public class MCSDK implements MCSDKInterface {

  private static final String TAG = "MCSDK";
  private static volatile MCSDK sInstance;
  /**
   * Assigned only in init and read only in accountCallBack; while it is null, account results are
   * built and then discarded.
   */
  private AccountCallBackListener mGameAccountCallBackListener;
  /**
   * Installed on the project by init. It routes by event: 100 goes to the login mapper, 101 to the
   * switch mapper and 103 to the logout mapper. Any other event value, and every onFailure call,
   * produces no callback to the game.
   */
  private final CallBackListener<AccountCallBackBean> mProjectAccountCallBackLister =
      new CallBackListener<AccountCallBackBean>() {

        @Override
        public void onSuccess(AccountCallBackBean ret) {
          int event = ret.getEvent();
          int errorCode = ret.getErrorCode();
          AccountBean accountBean = ret.getAccountBean();
          String msg = ret.getMsg();
          switch (event) {
            case 100: {
              loginEventCallBack(errorCode, accountBean, msg);
            }
            break;

            case 101: {
              switchEventCallBack(errorCode, accountBean, msg);
            }
            break;

            case 103: {
              logoutEventCallBack(errorCode, msg);
            }
            break;
          }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
        }
      };

  private MCSDK() {

  }

  public static MCSDK getInstance() {
    if (sInstance == null) {
      synchronized (MCSDK.class) {
        if (sInstance == null) {
          sInstance = new MCSDK();
        }
      }
    }
    return sInstance;
  }

  /**
   * Login mapping: 1000 stays 1000 and carries the account, 1002 stays 1002 without an account,
   * and every other code, 1008 included, becomes 1001 without an account. The raw code is still
   * passed along as errorCode.
   */
  private void loginEventCallBack(int errorCode, AccountBean accountBean, String msg) {
    if (errorCode == 1000) { //登录成功
      accountCallBack(1000, errorCode, msg, accountBean);
    } else if (errorCode == 1002) { //登录取消
      accountCallBack(1002, errorCode, msg, null);
    } else if (errorCode == 1008) {
      accountCallBack(1001, errorCode, msg, null);
    } else {
      accountCallBack(1001, errorCode, msg, null);
    }
  }

  /**
   * Logout mapping: 1000 becomes 1006, 1002 becomes 1008, and anything else becomes 1007; no
   * account is attached in any case.
   */
  private void logoutEventCallBack(int errorCode, String msg) {
    if (errorCode == 1000) { //登出成功
      accountCallBack(1006, errorCode, msg, null);
    } else if (errorCode == 1002) { // 关闭登出弹窗
      accountCallBack(1008, errorCode, msg, null);
    } else {
      accountCallBack(1007, errorCode, msg, null);
    }
  }

  /**
   * Switch mapping: 1000 becomes 1003 with the new account, 1002 becomes 1005, and anything else
   * becomes 1004 without an account.
   */
  private void switchEventCallBack(int errorCode, AccountBean accountBean, String msg) {
    if (errorCode == 1000) { //切换登录成功
      accountCallBack(1003, errorCode, msg, accountBean);
    } else if (errorCode == 1002) { // 取消切换
      accountCallBack(1005, errorCode, msg, null);
    } else {
      accountCallBack(1004, errorCode, msg, null);
    }
  }

  /**
   * Wraps the result for the game. Without an account, the Player is built from two empty strings,
   * so the game never receives a null Player.
   */
  private void accountCallBack(int event, int errorCode, String msg, AccountBean accountBean) {
    final AccountEventResult accountEventResult;
    if (accountBean != null) {
      Player player = new Player(accountBean.getOpenId(), accountBean.getOpenKey());
      accountEventResult = new AccountEventResult(event, errorCode, msg, player);
    } else {
      accountEventResult = new AccountEventResult(
          event, errorCode, msg, new Player("", ""));
    }
    if (mGameAccountCallBackListener != null) {
      mGameAccountCallBackListener.onAccountEventCallBack(accountEventResult);
    }
  }

  @Override
  public void attachBaseContext(Context context) {
    // This main-thread guard is repeated in each forwarding method: a call from a worker thread
    // fails at once with a RuntimeException that names the method, and the project is never
    // reached.
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().attachBaseContext() method on the main thread");
    }
    ProjectManager.getInstance().getProject().attachBaseContext(context);
  }

  @Override
  public void exit(Activity activity, ExitCallBackListener exitCallBackLister) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().exit() method on the main thread");
    }
    // Exit outcome: onSuccess reports onExitDialogSuccess, error 1002 reports onExitDialogCancel,
    // and every other error code reports onNotExitDialog. exitCallBackLister is called without a
    // null check, so it must be non-null.
    ProjectManager.getInstance().getProject().exit(activity, new CallBackListener<Object>() {
      @Override
      public void onSuccess(Object ret) {
        exitCallBackLister.onExitDialogSuccess();
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        if (errorCode == 1002) { //取消退出
          exitCallBackLister.onExitDialogCancel();
        } else if (errorCode == 1007) { //有些渠道没有退出窗
          exitCallBackLister.onNotExitDialog();
        } else {
          exitCallBackLister.onNotExitDialog();
        }
      }
    });
  }

  @Override
  public void init(Activity activity, AccountCallBackListener accountCallBackLister,
      InitCallBackLister initCallBackLister) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().init() method on the main thread");
    }
    // The game's listener is stored before the project gets its account listener, so any account
    // result the project delivers from then on finds it in place.
    mGameAccountCallBackListener = accountCallBackLister;
    //这里设置参数给第三方SDK的账号回调给MCSDK, MCSDK处理完再回调给游戏
    ProjectManager.getInstance().getProject().setAccountCallBackLister(mProjectAccountCallBackLister);
    // The init outcome is passed on unchanged. initCallBackLister is called without a null check,
    // so it must be non-null.
    ProjectManager.getInstance().getProject().init(activity, new CallBackListener<Object>() {
      @Override
      public void onSuccess(Object ret) {
        initCallBackLister.onSuccess();
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        initCallBackLister.onFailure(errorCode, msg);
      }
    });
  }

  @Override
  public void login(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().login() method on the main thread");
    }
    //调用第三方登录
    ProjectManager.getInstance().getProject().login(activity);
  }

  @Override
  public void logout(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().logout() method on the main thread");
    }
    //调用第三方登出
    ProjectManager.getInstance().getProject().logout(activity);
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onActivityResult() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onActivityResult(activity, requestCode, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onConfigurationChanged() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onConfigurationChanged(activity, newConfig);
  }

  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onCreate() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onCreate(activity, savedInstanceState);
  }

  @Override
  public void onDestroy(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onDestroy() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onDestroy(activity);
  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onNewIntent() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onNewIntent(activity, intent);
  }

  @Override
  public void onPause(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onPause() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onPause(activity);
  }

  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onRequestPermissionsResult() method on the main thread");
    }
    ProjectManager.getInstance().getProject()
        .onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }

  @Override
  public void onRestart(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onRestart() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onRestart(activity);
  }

  @Override
  public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onRestoreInstanceState() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onRestoreInstanceState(activity, savedInstanceState);
  }

  @Override
  public void onResume(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onResume() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onResume(activity);
  }

  @Override
  public void onSaveInstanceState(Activity activity, Bundle outState) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onSaveInstanceState() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onSaveInstanceState(activity, outState);
  }

  @Override
  public void onStart(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onStart() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onStart(activity);
  }

  @Override
  public void onStop(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onStop() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onStop(activity);
  }

  @Override
  public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().onWindowFocusChanged() method on the main thread");
    }
    ProjectManager.getInstance().getProject().onWindowFocusChanged(activity, hasFocus);
  }

  /**
   * The only forwarding method without a main-thread guard: it may be called from any thread and
   * posts its work to the main thread. The logging runs on the caller's thread, so a null
   * gameRoleParams throws there, and checkDefaultValue and the map conversion run only when the
   * posted task executes.
   */
  @Override
  public void openSdkStore(final Activity activity, final GameRoleParams gameRoleParams) {
    LogUtil.d(TAG, "游戏调用：openSdkStore接口");
    LogUtil.d(TAG, gameRoleParams.toString());
    LogUtil.d(TAG, Thread.currentThread().getName());
    ExecutorsUtil.getInstance().postToMainThread(new Runnable() {
      @Override
      public void run() {
        LogUtil.d(TAG, "开始执行：openSdkStore接口");
        LogUtil.d(TAG, Thread.currentThread().getName());
        gameRoleParams.checkDefaultValue();
        HashMap<String, String> gameRoleParamsMap = ObjectUtil.objectToMap(gameRoleParams);
        LogUtil.d(TAG, ProjectManager.getInstance().getProject().toString());
        ProjectManager.getInstance().getProject().openSdkStore(activity, gameRoleParamsMap);
      }
    });
  }

  @Override
  public void pay(final Activity activity, PayParams payParams,
      final PurchaseCallBackListener purchaseCallBackListener) {

    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().pay() method on the main thread");
    }

    // checkDefaultValue runs before the map is built, so any change it makes to payParams appears
    // in the map sent to the project.
    payParams.checkDefaultValue();
    HashMap<String, String> payParamsMap = ObjectUtil.objectToMap(payParams);
    // Failure codes: 1002 reports onCancel, 1006 reports onComplete, and anything else reports
    // onFailure with the code and message. With a null purchaseCallBackListener, every outcome is
    // dropped.
    ProjectManager.getInstance().getProject().pay(activity, payParamsMap,
        new CallBackListener<PurchaseResult>() {

          @Override
          public void onFailure(int errorCode, String msg) {
            if (purchaseCallBackListener != null) {
              if (errorCode == 1002) {
                purchaseCallBackListener.onCancel();
              } else if (errorCode == 1006) {
                purchaseCallBackListener.onComplete();
              } else {
                purchaseCallBackListener.onFailure(errorCode, msg);
              }
            }
          }

          @Override
          public void onSuccess(PurchaseResult purchaseResult) {
            if (purchaseCallBackListener != null) {
              if (purchaseResult.getStatus() == PurchaseResult.ORDER_STATE) {
                // For ORDER_STATE the message is cast to String as the order id. A non-String
                // message throws ClassCastException.
                purchaseCallBackListener.onOrderId((String) purchaseResult.getMessage());
              }
              // These are separate checks. Any other status triggers no callback.
              if (purchaseResult.getStatus() == PurchaseResult.PURCHASE_STATE) {
                purchaseCallBackListener.onSuccess();
              }
            }
          }
        });
  }

  @Override
  public void submitRoleInfo(Activity activity, GameRoleParams gameRoleParams) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().submitRoleInfo() method on the main thread");
    }
    // The role data goes through the same default-then-convert steps as pay before the project's
    // reportData receives it.
    gameRoleParams.checkDefaultValue();
    HashMap<String, String> gameRoleParamsMap = ObjectUtil.objectToMap(gameRoleParams);
    ProjectManager.getInstance().getProject().reportData(activity,gameRoleParamsMap);
  }

  @Override
  public void switchAccount(Activity activity) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new RuntimeException(
          "Call the MCSDK.getInstance().switchAccount() method on the main thread");
    }
    ProjectManager.getInstance().getProject().switchAccount(activity);
  }
}
