/*
 * Runs one full session under Robolectric against a local StubServer and prints what each step
 * gives back instead of asserting it. The steps must run in this order. The splash's started
 * intent launches GameActivity, Agree has to come before Init, and the real-name form has to be
 * sent before login reports code 2. The private call helper sends each action through
 * MCGClientUser.AndCall and idles the main looper before it prints the answer.
 */
package com.gallano.comsdk;

import static com.bririnix.gamesdk.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bririnix.gamesdk.channel.quicksdk.activity.SplashActivity;
import com.bririnix.stubserver.StubServer;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the host's part and no more. Starts the stand-in server, launches the
 * launcher activity, follows it to the game activity, taps Agree, then makes Unity's calls and
 * prints each answer (the Unity stand-in prints each UnitySendMessage line).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        StubServer server = startServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Gives the splash time to start its hand-off before the started intent is read.
            idleFor(1500);
            Intent main = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash hands off to " + main.getAction());
            // Reuses the intent the splash started, so GameActivity gets the same action that
            // StartTest expects (MCH.MAIN).
            GameActivity game = Robolectric.buildActivity(GameActivity.class, main).setup().get();
            idleFor(2500);
            System.out.println("agreement dialog shown, tapping Agree");
            click(game, "Agree");

            call("Init", "");
            call("Login", "");
            awaitRealNameForm(game);
            System.out.println("real-name form shown, sending it");
            submitRealName(game, "张三", idCard(30));
            await(() -> hasMessage("UserExternalCall:code=2"));
            call("SubmitData", "{\"Data_Type\":\"Enter_Server\",\"Server_Id\":\"1\",\"Server_Name\":\"S1\","
                    + "\"Role_Id\":\"r1\",\"Role_Name\":\"Hero\",\"Role_Level\":\"10\",\"Role_Balance\":\"0\","
                    + "\"VIP_Level\":\"0\",\"Role_CreateTime\":\"0\",\"Role_UpLv_Time\":\"0\","
                    + "\"Family_Name\":\"\",\"Curr_Time\":\"0\"}");
            call("Pay", "{\"Product_IAPId\":\"gem60\",\"Product_Name\":\"60 gems\",\"Total_Fee\":\"6\","
                    + "\"Product_Count\":\"1\",\"Server_Id\":\"1\",\"Server_Name\":\"S1\",\"Role_Id\":\"r1\","
                    + "\"Role_Name\":\"Hero\",\"Role_Level\":\"10\",\"Order_Id\":\"cp-1\"}");
            await(() -> hasMessage("IAPExternalCall"));
            call("GetUserId", "");
            call("GetSessionId", "");
            call("Exit", "");
        } finally {
            // Stopping in finally frees the port even when a step throws.
            server.stop();
        }
    }

    private static void call(String action, String value) {
        String answer = MCGClientUser.getInstance().AndCall(action, value);
        // Drains the main looper, so the messages the action posted are printed before its answer.
        idle();
        System.out.println("AndCall " + action + " -> \"" + answer + "\"");
    }
}
