// Stand-in for QuickSDK's Extend class (QuickSDK is not served by any registry): the channel's
// extra functions. This stand-in is channel type 0 and supports no extra function.
package com.quicksdk;

import android.app.Activity;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return 0;
    }

    public boolean isFunctionSupported(int functionCode) {
        return false;
    }

    /** No function is supported, so the callback is told it failed. */
    public void callFunctionWithParamsCallBack(Activity activity, int functionCode, BaseCallBack callBack) {
        callBack.onFailed("function " + functionCode + " is not supported");
    }
}
