/*
 * Full-screen loading overlay shown as a fragment in the SDK container. The single static
 * reference keeps at most one on screen: showLoading creates and adds it, and hideLoading removes
 * it and clears the reference. A back press while it is on top also hides it.
 */
package com.bririnix.gamesdk.component.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.bririnix.gamesdk.component.base.fragment.BaseFragment;

/**
 * <p>desc:全局loading
 */

public class LoadingDialogFragment extends BaseFragment {

    private static final String FRAGMENT_TAG = "com_bririnix_gamesdk_component_ui_LoadingDialogFragment";

    /**
     * Non-null exactly while a loading fragment is considered shown; it blocks duplicate shows and
     * tells onBackPressed whether there is anything to hide.
     */
    private static LoadingDialogFragment sLoadingDialogFragment;


    /**
     * Does nothing when no loading fragment is held; otherwise removes it and clears the reference
     * so the next showLoading creates a new one.
     */
    public static void hideLoading(Activity activity) {
        if (activity == null) {
            return;
        }
        if (sLoadingDialogFragment != null) {
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().remove(sLoadingDialogFragment).commitAllowingStateLoss();
            sLoadingDialogFragment = null;
        }
    }

    public static LoadingDialogFragment newInstance() {
        Bundle args = new Bundle();
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void showLoading(Activity activity) {
        if (activity == null) {
            return;
        }
        // A second show while one is held is ignored.
        if (sLoadingDialogFragment != null) {
            return;
        }
        sLoadingDialogFragment = newInstance();
        GameFragmentContainerUtils.addFragmentContainerToGameActivity(activity);
        // Added outside the back stack, so only hideLoading's explicit remove takes it out.
        GameFragmentContainerUtils.addFragmentToContainerLayout(activity, sLoadingDialogFragment, FRAGMENT_TAG, false);
    }

    @Override
    protected String getLayoutName() {
        return "com_bririnix_gamesdk_component_fragment_loading";
    }

    @Override
    protected void initViews(View view) {

    }

    /**
     * Returns false once the static reference is cleared, leaving the press to the caller.
     * Otherwise it hides loading and consumes the press.
     */
    @Override
    public boolean onBackPressed() {
        if (sLoadingDialogFragment == null) {
            return false;
        }
        hideLoading(this.getActivity());
        return true;
    }
}
