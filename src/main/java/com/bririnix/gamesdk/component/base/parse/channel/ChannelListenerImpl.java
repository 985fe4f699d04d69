/*
 * Adapter between channel SDK events and the project's generic CallBackListener; it holds no
 * state, so one instance serves any number of listeners. Account successes share authSuccess and
 * failures share failure, and both skip a null listener. A channel can therefore report an event
 * before anyone listens without crashing.
 */
package com.bririnix.gamesdk.component.base.parse.channel;

import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;

import java.util.HashMap;

/**
 * Turns a channel SDK's events into what the project's listeners read: account successes become
 * onSuccess with a map holding Channel.PARAMS_OAUTH_TYPE (100 login, 101 switch, 103 logout) and
 * Channel.PARAMS_OAUTH_URL (the channel's user JSON); account failures become onFailure with
 * 1501 login failed, 1502 login cancelled, 1503 switch failed, 1504 switch cancelled and 1505
 * logout failed. Init and pay results pass through. A null listener is skipped.
 */
public class ChannelListenerImpl {

    private static final int OAUTH_TYPE_LOGIN = 100;
    private static final int OAUTH_TYPE_SWITCH = 101;
    private static final int OAUTH_TYPE_LOGOUT = 103;

    /**
     * Builds a fresh map on every call. For logout json is null, so the map holds type 103 and a
     * null url entry.
     */
    private static void authSuccess(CallBackListener listener, int type, String json) {
        if (listener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(Channel.PARAMS_OAUTH_TYPE, type);
            params.put(Channel.PARAMS_OAUTH_URL, json);
            listener.onSuccess(params);
        }
    }

    private static void failure(CallBackListener listener, int code, String msg) {
        if (listener != null) {
            listener.onFailure(code, msg);
        }
    }

    /**
     * Init success carries no payload; the listener receives null.
     */
    public void initOnSuccess(CallBackListener listener) {
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    public void loginOnSuccess(String json, CallBackListener listener) {
        authSuccess(listener, OAUTH_TYPE_LOGIN, json);
    }

    public void loginOnCancel(String msg, CallBackListener listener) {
        failure(listener, 1502, msg);
    }

    /**
     * The msg argument is not forwarded; only json reaches the listener.
     */
    public void switchAccountOnSuccess(String msg, String json, CallBackListener listener) {
        authSuccess(listener, OAUTH_TYPE_SWITCH, json);
    }

    public void switchAccountOnFail(String msg, CallBackListener listener) {
        failure(listener, 1503, msg);
    }

    public void switchAccountOnCancel(String msg, CallBackListener listener) {
        failure(listener, 1504, msg);
    }

    /**
     * Logout success uses the same onSuccess path as login and differs only by type 103 in the
     * map.
     */
    public void logoutOnSuccess(CallBackListener listener) {
        authSuccess(listener, OAUTH_TYPE_LOGOUT, null);
    }

    public void logoutOnFail(String msg, CallBackListener listener) {
        failure(listener, 1505, msg);
    }

    /**
     * Pay success carries no payload, just like init.
     */
    public void payOnSuccess(CallBackListener listener) {
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    /**
     * Unlike account failures, pay failures keep the channel's own code, so the listener sees
     * channel-specific codes here.
     */
    public void payOnFail(CallBackListener listener, int code, String msg) {
        failure(listener, code, msg);
    }

    /**
     * 渠道没有退出框：1007，MCSDK.exit 转为 onNotExitDialog
     */
    public void channelNotExitDialog(CallBackListener listener) {
        failure(listener, 1007, "channel has no exit dialog");
    }
}
