// Stand-in for QuickSDK's BaseCallBack (QuickSDK is not served by any registry): the callback of
// Extend.callFunctionWithParamsCallBack.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
