/*
 * WebView with JavaScript enabled. addParent places it in a container and onDestroy tears it down;
 * onDestroy must be its last call, since the view is destroyed afterwards.
 */
package com.bririnix.gamesdk.component.base.parse.project.agreement;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * WebView for the protocol pages of the agreement dialog.
 */
public class GameWebView extends WebView {

    public GameWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Fills the given container.
     */
    public void addParent(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Detaches from the container and releases the WebView.
     */
    public void onDestroy() {
        // Removing the view from its parent first keeps a destroyed view out of the layout. A view
        // that was never added has no parent and skips this step.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        destroy();
    }
}
