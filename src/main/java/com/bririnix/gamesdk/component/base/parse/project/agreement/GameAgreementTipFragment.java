/*
 * Shows the player a privacy and user-agreement prompt inside the game activity's fragment
 * container and reports the choice to a static listener. show stores the two URLs and the
 * listener, then adds the fragment; initViews builds a text with two clickable links and wires up
 * the buttons. Agree removes the fragment and reports success. Not_Agree swaps to a second prompt,
 * whose back button returns to the first and whose out button reports failure. Panels are switched
 * by alpha and clickability rather than visibility, and each link opens a WebView overlay that
 * hideWeb closes back onto the panel it came from.
 */
package com.bririnix.gamesdk.component.base.parse.project.agreement;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririnix.gamesdk.component.base.fragment.BaseFragment;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;
import com.bririnix.gamesdk.component.ui.GameFragmentContainerUtils;
import com.bririnix.gamesdk.component.ui.LoadingDialogFragment;

public class GameAgreementTipFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "com_bririnix_gamesdk_project_module_user_fragment_GameAgreementTipFragment1";
    private TextView contentText;
    private TextView contentTextAgain;
    private TextView backButton;
    private TextView outButton;
    private TextView agreeButton;
    private TextView notAgreeButton;
    private RelativeLayout protocolLayout;
    private TextView protocolTitle;
    private Button closeButton;
    private FrameLayout webContainer;
    private RelativeLayout againTipsContainer;
    private RelativeLayout tipsContainer;
    private GameWebView mGameWebView;
    /**
     * Static, so it outlives the fragment, and a later show replaces it even for a dialog still on
     * screen.
     */
    private static CallBackListener agreeCallBackListener;

    /**
     * Package-private and filled in by show before the fragment is added, so both are set by the
     * time initViews reads them.
     */
    String gameServiceProtocolURL = "";
    String userServiceProtocolURL = "";

    public static void show(Activity activity, String gameServiceProtocolURL, String userServiceProtocolURL, CallBackListener callBackListener) {
        GameAgreementTipFragment fragment = new GameAgreementTipFragment();
        fragment.gameServiceProtocolURL = gameServiceProtocolURL;
        fragment.userServiceProtocolURL = userServiceProtocolURL;
        agreeCallBackListener = callBackListener;
        GameFragmentContainerUtils.addFragmentContainerToGameActivity(activity);
        GameFragmentContainerUtils.addFragmentToContainerLayout(activity, fragment, FRAGMENT_TAG);
    }

    @Override
    protected String getLayoutName() {
        return "com_bririnix_gamesdk_project_gallano_fragment_game_agreement_tip";
    }

    @Override
    protected void initViews(View view) {
        // Copied into final locals so the anonymous click spans can capture them.
        final String gameURL = gameServiceProtocolURL;
        final String userURL = userServiceProtocolURL;
        contentText = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "tipsContent"));
        contentTextAgain = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "Tips_Content"));
        protocolLayout = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "protocolLayout"));
        protocolTitle = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "protocolTitle"));

        String str = "    游戏收集的信息，仅用于改善您的游戏体验，我们将保护您的信息安全及个人隐私。在使用游戏服务前，建议您阅读并同意《隐私政策》和《用户协议》。为了提供完整的游戏体验，我们会向您申请必要的权限，如果拒绝，您将无法享受更好的游戏体验。申请获取的权限、信息及目的包括：\n\n" +
                "存储权限：目的为实现账号、图片的缓存和使用，图片保存与分享\n\n" +
                "设备信息：读取Android-id、硬件序列号、IMEI、手机号、OAID、MAC地址信息，目的为保护账号安全";
        // The span ranges below are fixed character offsets into str, so any edit to the text
        // before or inside the two titles must move them.
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);

        // Highlight 《隐私政策》 (58-64) and 《用户协议》 (65-71)
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(Color.BLUE);
        spannable.setSpan(privacySpan, 58, 64, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(privacySpan, 65, 71, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        // Each link opens the overlay with its own title and URL: gameURL backs the privacy policy
        // and userURL the user agreement.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showWeb("隐私政策", gameURL);
            }
        }, 58, 64, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showWeb("用户协议", userURL);
            }
        }, 65, 71, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps, and the fully transparent
        // highlight colour hides the tap highlight.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannable);
        contentText.setHighlightColor(Color.argb(0, 0, 0, 0));

        // Both panels share one spannable, so their links open the same pages.
        contentTextAgain.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextAgain.setText(spannable);
        contentTextAgain.setHighlightColor(Color.argb(0, 0, 0, 0));

        notAgreeButton = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "Not_Agree"));
        notAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgainView();

            }
        });

        agreeButton = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "Agree"));
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgreementOK();
            }
        });

        outButton = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "out"));
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNotOk();
            }
        });

        backButton = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAgainView();

            }
        });

        webContainer = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "com_bririnix_gamesdk_project_gallano_fragment_game_agreement_tip_wv_container"));
        againTipsContainer = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "Tips_Layout"));
        tipsContainer = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "tipsLayout"));
        // Start with only the first panel visible; the second stays in the layout at alpha 0.
        againTipsContainer.setAlpha(0);


        closeButton = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "closeButton"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWeb();
            }
        });
    }

    void showAgainView() {
        // Alpha 0 does not stop a view from taking touches, so clickability is toggled alongside
        // alpha to keep the hidden panel's controls from reacting.
        againTipsContainer.setAlpha(1);
        tipsContainer.setAlpha(0);
        contentTextAgain.setClickable(true);
        contentText.setClickable(false);
        agreeButton.setClickable(false);
        notAgreeButton.setClickable(false);
    }

    void hideAgainView() {
        againTipsContainer.setAlpha(0);
        tipsContainer.setAlpha(1);
        contentTextAgain.setClickable(false);
        contentText.setClickable(true);
        agreeButton.setClickable(true);
        notAgreeButton.setClickable(true);
    }

    /**
     * Each call creates a new WebView on the application context, adds it to webContainer and
     * releases the one before. The loading dialog stays up until onPageFinished.
     */
    void showWeb(String title, String url) {
        protocolLayout.setAlpha(1);
        if (mGameWebView != null) {
            mGameWebView.onDestroy();
        }
        mGameWebView = new GameWebView(getActivity().getApplicationContext());
        mGameWebView.addParent(webContainer);
        mGameWebView.setAlpha(1);
        mGameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialogFragment.hideLoading(getActivity());
            }
        });
        // The client is set before loadUrl, so onPageFinished for this load reaches it and hides
        // the dialog.
        LoadingDialogFragment.showLoading(getActivity());
        mGameWebView.loadUrl(url);
        protocolTitle.setText(title);
        tipsContainer.setAlpha(0);
        againTipsContainer.setAlpha(0);
    }

    /**
     * Returns to the panel the link was opened from: showWeb leaves the buttons' clickability as it
     * was, and only the first panel's buttons are clickable while it shows.
     */
    void hideWeb() {
        protocolLayout.setAlpha(0);
        if (agreeButton.isClickable()) {
            hideAgainView();
        } else {
            showAgainView();
        }
        // Only detaches the WebView; the instance stays in mGameWebView until the next showWeb or
        // onDestroy releases it.
        webContainer.removeView(mGameWebView);
    }

    private void onAgreementOK() {
        // The fragment is removed before the listener runs, so the callback sees the game screen
        // without the dialog.
        GameFragmentContainerUtils.removeFragmentContainerFromGameActivity(getActivity(), FRAGMENT_TAG);
        agreeCallBackListener.onSuccess(null);
    }

    private void onNotOk() {
        // onBackPressed is inherited from BaseFragment; the failure is reported after it, with
        // code 0.
        onBackPressed();
        agreeCallBackListener.onFailure(0, "用户拒绝协议");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last WebView, including one that hideWeb only detached, and clears the
        // field.
        if (mGameWebView != null) {
            mGameWebView.onDestroy();
            mGameWebView = null;
        }
    }
}
