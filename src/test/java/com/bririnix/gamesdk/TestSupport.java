/*
 * Helpers shared by the Robolectric tests. They bring the server up, return singletons and statics
 * to a first-launch state, drive the main looper, find and tap views by resource name, and read or
 * write private fields by reflection. Server answers arrive on other threads, so tests wait with
 * await, which keeps running the main looper until a condition holds or a deadline passes. The
 * flow helpers build on each other: launchGame, then startAndAgree, then loginAdult with the
 * real-name form.
 */
package com.bririnix.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bririnix.gamesdk.component.base.parse.channel.ChannelManager;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;
import com.bririnix.gamesdk.component.business.cache.BaseCache;
import com.bririnix.gamesdk.component.ui.LoadingDialogFragment;
import com.bririnix.gamesdk.module.unify.account.AccountManager;
import com.bririnix.gamesdk.module.unify.init.InitManager;
import com.bririnix.stubserver.StubServer;
import com.gallano.comsdk.GameActivity;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;
import com.gallano.comsdk.user.PermissionUtil;
import com.gallano.comsdk.user.SDKDataManager;
import com.gallano.comsdk.utils.MCGClientUtil;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the tests: the stand-in server on the configured port, a fresh start of the
 * SDK's statics (Robolectric keeps one class loader for all tests), and the host's steps of the
 * start, agreement and login flows.
 */
public final class TestSupport {

    /** The port of the shipped mch_gamesdk_config.json. */
    public static final int PORT = 18765;

    /**
     * Private so that the class holds only static helpers.
     */
    private TestSupport() {
    }

    public static StubServer startServer() {
        return StubServer.start(PORT);
    }

    /** Puts the SDK's process-wide state back to that of a fresh process. */
    public static void resetSdk() {
        // Each line undoes one piece of state an earlier test may have left: init, login,
        // agreement, the loading dialog, channel init, the permission check and the ids kept for
        // Unity.
        InitManager.getInstance().setInitState(false);
        AccountManager.getInstance().clearLoginInfo(null);
        BaseCache.getInstance().put("is_had_accept_agreement", "0");
        setStatic(LoadingDialogFragment.class, "sLoadingDialogFragment", null);
        setField(ChannelManager.getInstance().getDefaultChannel(), "isInitSuccess", false);
        setStatic(PermissionUtil.class, "isStartCheck", false);
        setStatic(PermissionUtil.class, "isFinish", false);
        setStatic(PermissionUtil.class, "curCheckPermission", "");
        setStatic(PermissionUtil.class, "actCheckPermissions", new ArrayList<String>());
        MCGClientUtil.isUserAgreed = false;
        SDKDataManager.SdkPlayerId = "";
        SDKDataManager.SdkToken = "";
        // Defaults for the channel fakes: login succeeds and payment is cancelled unless a test
        // presets otherwise.
        User.getInstance().setNextLoginResult(User.RESULT_SUCCESS);
        Payment.getInstance().setNextPayResult(Payment.RESULT_CANCEL);
        // Cleared so that hasMessage sees only messages sent during the current test.
        UnityPlayer.messages.clear();
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward, so delayed posts falling due within that time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (server answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        // A twenty-second deadline in wall-clock time, polled every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs any work the final answer posted after the condition became true.
        idle();
    }

    /** The Unity messages so far, "object.method:message". */
    public static List<String> messages() {
        // Copied under the list's lock because other threads add messages while tests read them.
        synchronized (UnityPlayer.messages) {
            return new ArrayList<>(UnityPlayer.messages);
        }
    }

    public static boolean hasMessage(String text) {
        for (String message : messages()) {
            if (message.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Creates the game activity as the launcher's hand-off does, and lets the second splash end. */
    public static ActivityController<GameActivity> launchGame() {
        ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class).setup();
        idleFor(2500);
        return controller;
    }

    public static View view(Activity activity, String idName) {
        // findViewById gives null while no view with that id is attached, which awaitRealNameForm
        // polls on.
        return activity.findViewById(ResourcesUtil.findViewIdWithName(activity, idName));
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        // Idling after the tap lets the click's posted work finish before the test continues.
        idle();
    }

    /** Launches the game and taps Agree on the agreement dialog. */
    public static GameActivity startAndAgree() {
        GameActivity activity = launchGame().get();
        click(activity, "Agree");
        return activity;
    }

    /** An 18-digit ID number of someone born the given number of years ago. */
    public static String idCard(int age) {
        // The extra day back means the birthday has already passed, so the holder is exactly age
        // years old: age 30 gives a date thirty years and one day ago, written as yyyyMMdd.
        String birth = LocalDate.now().minusYears(age).minusDays(1)
                .format(DateTimeFormatter.BASIC_ISO_DATE);
        // Six leading digits, eight of date and four more make the 18 digits.
        return "110101" + birth + "1234";
    }

    /** Fills in and sends the real-name form that follows the first login. */
    public static void submitRealName(Activity activity, String name, String idCard) {
        ((EditText) view(activity, "include_com_bririnix_gamesdk_module_real_name_edt_layout_edt_nickname")).setText(name);
        ((EditText) view(activity, "include_com_bririnix_gamesdk_module_real_name_edt_layout_edt_id_card")).setText(idCard);
        click(activity, "include_com_bririnix_gamesdk_module_real_name_edt_layout_btn_auth");
    }

    /** Unity's Login through to the game's login success, sending an adult's real-name form. */
    public static void loginAdult(Activity activity) {
        MCGClientUser.getInstance().AndCall("Login", "");
        awaitRealNameForm(activity);
        submitRealName(activity, "张三", idCard(30));
        // Waits on the Unity message, which is what the game itself would receive.
        await(() -> hasMessage("UserExternalCall:code=2"));
    }

    /** Waits for the real-name form, as a first login shows it. */
    public static void awaitRealNameForm(Activity activity) {
        await(() -> view(activity, "include_com_bririnix_gamesdk_module_real_name_edt_layout_btn_auth") != null);
    }

    public static Object getField(Object target, String name) {
        try {
            Field field = findField(target.getClass(), name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError so that the calling test fails with the
            // cause.
            throw new AssertionError(e);
        }
    }

    public static void setField(Object target, String name, Object value) {
        try {
            Field field = findField(target.getClass(), name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> clazz, String name, Object value) {
        try {
            Field field = findField(clazz, name);
            field.setAccessible(true);
            // The null target makes this a write to a static field.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // getDeclaredField sees only the class's own fields, so the walk goes up through the
        // superclasses and a private field declared in a parent is still found.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(name);
    }
}
