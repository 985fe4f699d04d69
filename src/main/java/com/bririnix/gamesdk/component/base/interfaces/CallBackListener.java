/*
 * Generic success-or-failure callback; ChannelListenerImpl and BaseResponseHelper report through
 * it, ChannelListenerImpl sometimes with a null payload.
 */
package com.bririnix.gamesdk.component.base.interfaces;

/**
 * 通用回调
 */
public interface CallBackListener<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
