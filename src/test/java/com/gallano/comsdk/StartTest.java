package com.gallano.comsdk;

import static com.bririnix.gamesdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bririnix.gamesdk.channel.quicksdk.activity.SplashActivity;
import com.bririnix.gamesdk.component.base.parse.project.agreement.GameAgreementTipFragment;
import com.bririnix.stubserver.StubServer;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app from its launcher: splash, agreement, init, login and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
        resetSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashHandsOffToTheGameActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("MCH.MAIN", next.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeInitializesAndLoginReachesUnity() {
        GameActivity activity = launchGame().get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(GameAgreementTipFragment.FRAGMENT_TAG));
        assertEquals("0", MCGClientUser.getInstance().AndCall("shieldUserPrivateProtocolAutoPopup", ""));

        click(activity, "Agree");
        assertTrue(hasMessage("UserExternalCall:code=0&msg=initSuccess"));
        assertEquals("1", MCGClientUser.getInstance().AndCall("shieldUserPrivateProtocolAutoPopup", ""));

        MCGClientUser.getInstance().AndCall("Login", "");
        awaitRealNameForm(activity);
        submitRealName(activity, "张三", idCard(30));
        await(() -> hasMessage("UserExternalCall:code=2"));
        assertFalse(MCGClientUser.getInstance().AndCall("GetUserId", "").isEmpty());

        MCGClientUser.getInstance().AndCall("Exit", "");
        assertTrue(hasMessage("UserExternalCall:code=50000&msg=touch_exit|1"));
    }
}
