/*
 * Three exit outcomes: dialog confirmed, dialog cancelled, or no dialog shown.
 */
package com.bririnix.gamesdk.api.listener;

/**
 * 退出回调
 */
public interface ExitCallBackListener {
    void onExitDialogSuccess();

    void onExitDialogCancel();

    void onNotExitDialog();
}
