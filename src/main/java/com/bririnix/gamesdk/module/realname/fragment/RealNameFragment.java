/*
 * Collects a name and an ID number, sends them for real-name verification and reports the outcome
 * to a listener that the host sets. newInstance stores whether the user may dismiss the screen;
 * initViews reads it back, wires the buttons and logs the page view. onAuth checks the input,
 * shows a loading dialog and calls RealNameApi. Its callback hides the dialog, pops this fragment
 * and calls authSuccess or prevent, while dismissing calls cancel. setRealNameAuthListener must be
 * called before the user acts, because each outcome is delivered only when a listener is present.
 */
package com.bririnix.gamesdk.module.realname.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bririnix.gamesdk.component.base.fragment.BaseFragment;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;
import com.bririnix.gamesdk.component.ui.LoadingDialogFragment;
import com.bririnix.gamesdk.component.ui.ToastUtils;
import com.bririnix.gamesdk.module.logs.gallano.LogEventManager;
import com.bririnix.gamesdk.module.realname.RealNameApi;

public class RealNameFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "com_bririnix_gamesdk_module_realname_fragment_RealNameFragment";
    public static final String PARAMS_IS_CLOSE = "isClose";
    private EditText mEdtNickname;
    private EditText mEdtIdCard;
    private ImageButton mBackIv;
    /**
     * Copied from the arguments in initViews. It controls both whether the back button is visible
     * and whether the system back key closes the screen.
     */
    private boolean isClose;
    private OnRealNameAuthListener mOnRealNameAuthListener;

    public static RealNameFragment newInstance(boolean isClose) {
        Bundle args = new Bundle();
        args.putBoolean(PARAMS_IS_CLOSE, isClose);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inputs are trimmed first, so a field of only spaces counts as empty. The name is checked
     * before the ID, and only the first empty field gets a toast before the method returns without
     * sending a request.
     */
    private void onAuth() {
        String nickname = mEdtNickname.getText().toString().trim();
        String idCard = mEdtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToastTips(ResourcesUtil.findStringIdWithName(getActivity(), "com_bririnix_gamesdk_toast_text_nickname_not_empty"));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showToastTips(ResourcesUtil.findStringIdWithName(getActivity(), "com_bririnix_gamesdk_toast_text_id_card_not_empty"));
            return;
        }
        LogEventManager.realNameAuthStart("");
        LoadingDialogFragment.showLoading(getActivity());
        RealNameApi.realNameAuth(nickname, idCard, new CallBackListener<String>() {
            @Override
            public void onFailure(int code, String msg) {
                LogEventManager.realNameAuthFailure("", String.valueOf(code), msg);
                LoadingDialogFragment.hideLoading(getActivity());
                // Code 1018 pops this screen and hands over to the listener's prevent; with no
                // listener set, that code does nothing visible here. Every other code just shows
                // the server message as a toast and leaves the form open for another try.
                if (code == 1018) {
                    if (mOnRealNameAuthListener != null) {
                        getActivity().getFragmentManager().popBackStack();
                        mOnRealNameAuthListener.prevent(code, msg);
                    }
                } else {
                    ToastUtils.showToastTips(msg);
                }
            }

            @Override
            public void onSuccess(String result) {
                LogEventManager.realNameAuthComplete("");
                LoadingDialogFragment.hideLoading(getActivity());
                // The screen is popped before the listener runs, so the listener sees a back stack
                // without this fragment.
                getActivity().getFragmentManager().popBackStack();
                if (mOnRealNameAuthListener != null) {
                    mOnRealNameAuthListener.authSuccess(result);
                }
            }
        });
    }

    /**
     * Logs the cancel, removes this screen and then tells the listener. Both the back button and
     * the back key lead here.
     */
    private void onClose() {
        LogEventManager.realNameAuthCancel("");
        getActivity().getFragmentManager().popBackStack();
        if (mOnRealNameAuthListener != null) {
            mOnRealNameAuthListener.cancel();
        }
    }

    @Override
    protected String getLayoutName() {
        return "com_bririnix_gamesdk_module_real_name_fragment_read_name";
    }

    @Override
    protected void initViews(View view) {
        isClose = getArguments().getBoolean(PARAMS_IS_CLOSE, false);
        mBackIv = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "com_bririnix_gamesdk_module_real_name_fragment_imgb_back"));
        mBackIv.setVisibility(isClose ? View.VISIBLE : View.GONE);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        mEdtNickname = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "include_com_bririnix_gamesdk_module_real_name_edt_layout_edt_nickname"));
        mEdtIdCard = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "include_com_bririnix_gamesdk_module_real_name_edt_layout_edt_id_card"));
        view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "include_com_bririnix_gamesdk_module_real_name_edt_layout_btn_auth"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAuth();
                    }
                });
        LogEventManager.showRealNameAuthPage("");
    }

    /**
     * Always returns true, so the host treats back as handled. When the screen is not closable the
     * key is swallowed and the user stays on the form.
     */
    @Override
    public boolean onBackPressed() {
        if (isClose) {
            onClose();
        }
        return true;
    }

    public void setRealNameAuthListener(OnRealNameAuthListener onRealNameAuthListener) {
        mOnRealNameAuthListener = onRealNameAuthListener;
    }

    public interface OnRealNameAuthListener {
        void authSuccess(String data);

        void cancel();

        void prevent(int code, String msg);
    }
}
