/*
 * Single notice that an operation has ended, carrying no result.
 */
package com.bririnix.gamesdk.component.base.interfaces;

/**
 * 结束回调
 */
public interface FinishListener {
    void onFinish();
}
