package com.gallano.comsdk;

import static com.bririnix.gamesdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bririnix.gamesdk.channel.quicksdk.activity.SplashActivity;
import com.bririnix.gamesdk.component.base.parse.project.agreement.GameAgreementTipFragment;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;

import com.bririnix.gamesdk.SdkTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app from its launcher: splash, agreement, init, login and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkTestBase {


    @Test
    public void splashHandsOffToTheGameActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MCH.MAIN is the action the splash puts on its hand-off intent, and it resolves to
        // GameActivity.
        assertEquals("MCH.MAIN", next.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOnlyToastsWhenNoActivityTakesTheHandOff() {
        // With GameActivity unregistered, no activity can take the hand-off intent, so the splash
        // must stay open and only show the manifest-error toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertEquals("AndroidManifest配置出错，请检查...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingShowsTheSecondPageAndBackReturns() {
        GameActivity activity = launchGame().get();
        click(activity, "Not_Agree");
        // After Not_Agree, Tips_Layout becomes opaque and tipsLayout transparent. Back must swap
        // them exactly, and no initSuccess may be sent while the agreement is refused.
        assertEquals(1f, view(activity, "Tips_Layout").getAlpha(), 0f);
        assertEquals(0f, view(activity, "tipsLayout").getAlpha(), 0f);
        click(activity, "back");
        assertEquals(0f, view(activity, "Tips_Layout").getAlpha(), 0f);
        assertEquals(1f, view(activity, "tipsLayout").getAlpha(), 0f);
        assertFalse(hasMessage("initSuccess"));
    }

    @Test
    public void protocolLinkOpensItsPageInTheWebView() {
        GameActivity activity = launchGame().get();
        TextView content = (TextView) view(activity, "tipsContent");
        ((Spanned) content.getText()).getSpans(58, 64, ClickableSpan.class)[0].onClick(content);
        idle();
        ViewGroup container = (ViewGroup) view(activity,
                "com_bririnix_gamesdk_project_gallano_fragment_game_agreement_tip_wv_container");
        WebView web = (WebView) container.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must be loaded from the StubServer's default port, with game_id and channel
        // passed as query parameters.
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/web/gamePrivacyProtocol?"));
        assertTrue(url.contains("game_id=1001") && url.contains("channel=quicksdk"));
        assertEquals("隐私政策", ((TextView) view(activity, "protocolTitle")).getText().toString());
        click(activity, "closeButton");
        // Closing removes the WebView from its container and returns to the agreement page, not
        // the refusal page.
        assertEquals(0, container.getChildCount());
        assertEquals(1f, view(activity, "tipsLayout").getAlpha(), 0f);
        assertEquals(0f, view(activity, "Tips_Layout").getAlpha(), 0f);
    }

    @Test
    public void aLaterLaunchSkipsTheAcceptedAgreement() {
        startAndAgree();
        // A new process: the cache is empty again, the saved acceptance is not.
        resetSdk();
        GameActivity second = launchGame().get();
        // No agreement fragment is shown, yet initSuccess is still sent, so init runs from the
        // saved acceptance alone.
        assertNull(second.getFragmentManager().findFragmentByTag(GameAgreementTipFragment.FRAGMENT_TAG));
        assertTrue(hasMessage("UserExternalCall:code=0&msg=initSuccess"));
        assertTrue(BaseCache.getInstance().isHadAcceptAgreement());
    }

    @Test
    public void agreeInitializesAndLoginReachesUnity() {
        GameActivity activity = launchGame().get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(GameAgreementTipFragment.FRAGMENT_TAG));
        // Answers "0" before acceptance and "1" after it, as checked below.
        assertEquals("0", MCGClientUser.getInstance().AndCall("shieldUserPrivateProtocolAutoPopup", ""));
        // A login before Agree leaves the channel's init to the agreement.
        MCGClientUser.getInstance().AndCall("Login", "");
        idle();
        // The refusal is only a toast, and nothing reaches Unity.
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertFalse(hasMessage("initSuccess"));

        click(activity, "Agree");
        // Exactly one initSuccess, so Agree must not start init twice.
        assertEquals(1, messages().stream().filter(m -> m.contains("UserExternalCall:code=0&msg=initSuccess")).count());
        assertEquals("1", MCGClientUser.getInstance().AndCall("shieldUserPrivateProtocolAutoPopup", ""));

        MCGClientUser.getInstance().AndCall("Login", "");
        // The StubServer stores the ID only for an 18-digit ID with a past birth date at least 18
        // years back. Otherwise it answers 1017 or 1018, and login would not complete.
        awaitRealNameForm(activity);
        submitRealName(activity, "张三", idCard(30));
        // Polls, because the code=2 message reaches Unity only after the login requests have come
        // back.
        await(() -> hasMessage("UserExternalCall:code=2"));
        assertFalse(MCGClientUser.getInstance().AndCall("GetUserId", "").isEmpty());

        MCGClientUser.getInstance().AndCall("Exit", "");
        // Checked with no idle first, so Exit must post code 50000 with touch_exit|1 at once.
        assertTrue(hasMessage("UserExternalCall:code=50000&msg=touch_exit|1"));
    }
}
