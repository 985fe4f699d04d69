/*
 * Reports SDK initialization as success, or as failure with a code and message.
 */
package com.bririnix.gamesdk.api.listener;

/**
 * 初始化回调
 */
public interface InitCallBackLister {
    void onSuccess();

    void onFailure(int code, String msg);
}
