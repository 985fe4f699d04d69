/*
 * Shows a blocking screen with a message given at creation and one button that ends the whole
 * process. The message travels through the fragment arguments under PARAMS_MSG and is read back
 * when the views are built.
 */
package com.bririnix.gamesdk.module.realname.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririnix.gamesdk.component.base.fragment.BaseFragment;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;

public class PreventFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "com_bririnix_gamesdk_module_realname_fragment_PreventFragment";
    public static final String PARAMS_MSG = "msg";

    public static PreventFragment newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString(PARAMS_MSG, msg);
        PreventFragment fragment = new PreventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * System.exit(0) ends the app process outright, not just this screen, so nothing after the
     * click runs.
     */
    private void onPrevent() {
        System.exit(0);
    }

    @Override
    protected String getLayoutName() {
        return "com_bririnix_gamesdk_module_real_name_fragment_prevent";
    }

    @Override
    protected void initViews(View view) {
        // Falls back to an empty string when the argument is absent, so the text view is never
        // given null.
        String msg = getArguments().getString(PARAMS_MSG, "");
        ((TextView) view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "com_bririnix_gamesdk_real_name_msg_prevent")))
                .setText(msg);
        view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "com_bririnix_gamesdk_real_name_btn_prevent"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrevent();
                    }
                });
    }
}
