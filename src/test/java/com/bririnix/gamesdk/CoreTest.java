/*
 * Robolectric tests that check the SDK against its shipped configuration. They cover which
 * project, channel and game settings load, how config entries are instantiated, and how parameter
 * objects flatten into string maps. They also check how MCSDK turns project callbacks into game
 * events and how lifecycle calls fan out to plugins and analyses. Several tests swap private
 * singleton fields by reflection and restore them in finally, because Robolectric keeps one class
 * loader and the singletons outlive each test. The account test drives the full flow through
 * MCGClientUser.AndCall against the server that SdkTestBase starts, presetting the channel's login
 * outcome on User.
 */
package com.bririnix.gamesdk;

import static com.bririnix.gamesdk.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.bririnix.gamesdk.api.GameInfoSetting;
import com.bririnix.gamesdk.api.MCSDK;
import com.bririnix.gamesdk.api.bean.info.AccountEventResult;
import com.bririnix.gamesdk.api.bean.params.GameRoleParams;
import com.bririnix.gamesdk.api.bean.params.PayParams;
import com.bririnix.gamesdk.api.listener.AccountCallBackListener;
import com.bririnix.gamesdk.api.listener.ExitCallBackListener;
import com.bririnix.gamesdk.api.listener.PurchaseCallBackListener;
import com.bririnix.gamesdk.channel.quicksdk.QuicksdkChannelSDK;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.parse.analysis.Analysis;
import com.bririnix.gamesdk.component.base.parse.analysis.AnalysisManager;
import com.bririnix.gamesdk.component.base.parse.channel.Channel;
import com.bririnix.gamesdk.component.base.parse.channel.ChannelManager;
import com.bririnix.gamesdk.component.base.parse.common.InvokeGetInstance;
import com.bririnix.gamesdk.component.base.parse.common.ReflectApi;
import com.bririnix.gamesdk.component.base.parse.plugin.Plugin;
import com.bririnix.gamesdk.component.base.parse.plugin.PluginBean;
import com.bririnix.gamesdk.component.base.parse.plugin.PluginManager;
import com.bririnix.gamesdk.component.base.parse.project.Project;
import com.bririnix.gamesdk.component.base.parse.project.ProjectManager;
import com.bririnix.gamesdk.component.base.utils.AESUtil;
import com.bririnix.gamesdk.component.base.utils.ObjectUtil;
import com.bririnix.gamesdk.component.business.account.AccountBean;
import com.bririnix.gamesdk.component.business.account.AccountCallBackBean;
import com.bririnix.gamesdk.component.business.purchase.PurchaseResult;
import com.bririnix.gamesdk.module.unify.account.AccountManager;
import com.bririnix.gamesdk.project.UnifyProject;
import com.gallano.comsdk.GameActivity;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game-facing API, the config-built classes and the channel's account events. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends SdkTestBase {

    /**
     * Shared sink for callbacks; each test gets a new list because JUnit creates a fresh instance
     * for every test method.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void shippedConfigsBuildTheProjectAndChannel() throws Exception {
        Project project = ProjectManager.getInstance().getProject();
        assertTrue(project instanceof UnifyProject);
        assertEquals(UnifyProject.class.getName(), project.getProjectBean().getClassName());
        Channel channel = ChannelManager.getInstance().getDefaultChannel();
        assertTrue(channel instanceof QuicksdkChannelSDK);
        assertEquals("quicksdk", channel.getChannelAlias());
        assertTrue(channel.isNeedPrivacyPopup());
        // No plugin or analysis config ships: dispatch does nothing and the ad data is empty.
        assertNull(PluginManager.getInstance().getPlugin("any"));
        // With no analyses registered, the advertising data is an empty JSON object string rather
        // than absent.
        assertEquals("{}", AnalysisManager.getInstance().getAdvertisingData().get("advertising_data"));

        GameInfoSetting info = GameInfoSetting.getInstance();
        assertEquals("1001", info.getGameId());
        assertEquals("1001", info.getGameChannelId());
        assertEquals("mc_game_key_1001", info.getGameKey());
        assertEquals("quicksdk", info.getChannelId());
        // The expected values mirror the shipped config, so a change there must be repeated here.
        assertFalse(info.isRelease());
    }

    /**
     * A plugin exposing a static getInstance, used to show that InvokeGetInstance takes that
     * method and does not build a new instance.
     */
    public static class SingletonPlugin extends Plugin {
        static final SingletonPlugin INSTANCE = new SingletonPlugin();

        public static SingletonPlugin getInstance() {
            return INSTANCE;
        }
    }

    @Test
    public void configEntriesAreCreatedByGetInstanceOrConstructor() throws Exception {
        PluginBean singleton = new PluginBean(new JSONObject()
                .put("class_name", SingletonPlugin.class.getName()).put("plugin_name", "s"));
        // The singleton comes back as is and still gets the bean attached.
        Plugin plugin = new InvokeGetInstance<Plugin>().invokeGetInstance(singleton);
        assertSame(SingletonPlugin.INSTANCE, plugin);
        assertSame(singleton, plugin.getPluginBean());

        PluginBean plain = new PluginBean(new JSONObject().put("class_name", Plugin.class.getName()));
        // The base Plugin takes the constructor path here, and the bean is attached on this path
        // too.
        assertSame(plain, new InvokeGetInstance<Plugin>().invokeGetInstance(plain).getPluginBean());

        PluginBean missing = new PluginBean(new JSONObject().put("class_name", "no.such.Plugin"));
        // An unknown class name gives null rather than an exception.
        assertNull(new InvokeGetInstance<Plugin>().invokeGetInstance(missing));
    }

    @Test
    public void paramsBecomeMapsOfTheirFieldsWithDefaults() {
        GameRoleParams role = new GameRoleParams(GameRoleParams.TYPE_ENTER_GAME);
        // checkDefaultValue fills unset fields, here serverId "1"; type "2" comes from the
        // TYPE_ENTER_GAME passed to the constructor.
        role.checkDefaultValue();
        HashMap<String, String> roleMap = ObjectUtil.objectToMap(role);
        assertEquals("2", roleMap.get("type"));
        assertEquals("1", roleMap.get("serverId"));
        // Only instance fields become keys; the static TYPE_ENTER_GAME constant is left out.
        assertFalse(roleMap.containsKey("TYPE_ENTER_GAME"));

        PayParams pay = new PayParams();
        pay.setProductPrice("6");
        pay.checkDefaultValue();
        HashMap<String, String> payMap = ObjectUtil.objectToMap(pay);
        assertEquals("6", payMap.get("productPrice"));
        assertEquals("1", payMap.get("productCount"));
        assertEquals("1", payMap.get("serverId"));
        assertEquals("0", payMap.get("roleLevel"));
        // Only the key's presence is asserted, not its value.
        assertTrue(payMap.containsKey("cpOrderId"));
    }

    /** A project that records what MCSDK hands it, to drive MCSDK's translation of results. */
    static class RecordingProject extends Project {
        /**
         * Each listener field captures what MCSDK passes down, so the test can call it back as the
         * project would.
         */
        CallBackListener account;
        CallBackListener pay;
        CallBackListener exit;
        HashMap<String, String> payMap;

        @Override public void init(Activity activity, CallBackListener listener) { }
        @Override public void openSdkStore(Activity activity, HashMap<String, String> map) { }
        @Override public void setAccountCallBackLister(CallBackListener listener) { account = listener; }
        @Override public void login(Activity activity) { }
        @Override public void pay(Activity activity, HashMap<String, String> map, CallBackListener listener) {
            payMap = map;
            pay = listener;
        }
        @Override public void reportData(Activity activity, HashMap<String, String> map) { }
        @Override public void exit(Activity activity, CallBackListener listener) { exit = listener; }
    }

    @Test
    public void mcsdkTranslatesProjectResultsForTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Project real = ProjectManager.getInstance().getProject();
        RecordingProject project = new RecordingProject();
        // mProject is swapped for the recorder and put back in finally so that later tests see the
        // configured project.
        setField(ProjectManager.getInstance(), "mProject", project);
        try {
            MCSDK.getInstance().init(activity, result -> events.add(result.getEventType() + ":"
                    + result.getPlayerInfo().getPlayerId()), null);
            // Pairs are {event type, status code}. Read against the expected list, type 100 with
            // 1000 gives 1000 and the player id, 1002 gives 1002, and any other code gives 1001.
            // Type 101 gives 1003, 1005 or 1004 in the same way, and type 103 gives 1006, 1008 or
            // 1007. Type 104 produces no event, so ten cases yield nine entries.
            int[][] cases = {{100, 1000}, {100, 1002}, {100, 1008}, {101, 1000}, {101, 1002},
                    {101, 1001}, {103, 1000}, {103, 1002}, {103, 1001}, {104, 1000}};
            for (int[] c : cases) {
                project.account.onSuccess(new AccountCallBackBean(c[0], new AccountBean("id", "key", "n"), c[1], ""));
            }
            // Only success events carry the player id; the others print an empty id.
            assertEquals("[1000:id, 1002:, 1001:, 1003:id, 1005:, 1004:, 1006:, 1008:, 1007:]", events.toString());
            assertEquals("{\"eventType\":\"1001\", \"statusCode\":\"1001\", \"message\":\"failed\", \"playerInfo\":null}",
                    new AccountEventResult(1001, 1001, "failed", null).toString());

            events.clear();
            PayParams params = new PayParams();
            params.setProductId("p1");
            MCSDK.getInstance().pay(activity, params, new PurchaseCallBackListener() {
                @Override public void onOrderId(String orderId) { events.add("order " + orderId); }
                @Override public void onSuccess() { events.add("success"); }
                @Override public void onFailure(int code, String msg) { events.add("failure " + code); }
                @Override public void onCancel() { events.add("cancel"); }
                @Override public void onComplete() { events.add("complete"); }
            });
            assertEquals("p1", project.payMap.get("productId"));
            // A result of type 1 reports the order id and type 2 reports success.
            project.pay.onSuccess(new PurchaseResult(1, "o1"));
            project.pay.onSuccess(new PurchaseResult(2, ""));
            // Failure codes 1002 and 1006 become onCancel and onComplete; any other code, such as
            // 1206, goes to onFailure with that code.
            project.pay.onFailure(1002, "");
            project.pay.onFailure(1006, "");
            project.pay.onFailure(1206, "");
            assertEquals("[order o1, success, cancel, complete, failure 1206]", events.toString());

            events.clear();
            ExitCallBackListener exit = new ExitCallBackListener() {
                @Override public void onExitDialogSuccess() { events.add("exit"); }
                @Override public void onExitDialogCancel() { events.add("stay"); }
                @Override public void onNotExitDialog() { events.add("no dialog"); }
            };
            MCSDK.getInstance().exit(activity, exit);
            // An exit success means the dialog was confirmed, failure 1002 that it was dismissed,
            // and 1007 that the channel shows no exit dialog.
            project.exit.onSuccess(null);
            project.exit.onFailure(1002, "");
            project.exit.onFailure(1007, "");
            assertEquals("[exit, stay, no dialog]", events.toString());
        } finally {
            setField(ProjectManager.getInstance(), "mProject", real);
        }
    }

    @Test
    public void gameCallsOffTheMainThreadAreRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // An array slot lets the lambda hand the exception back, since a captured local cannot be
        // reassigned.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                MCSDK.getInstance().login(activity);
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
        });
        thread.start();
        // join makes the background thread's write visible before the assertion reads it.
        thread.join();
        assertNotNull(thrown[0]);
    }

    @Test
    public void channelAccountEventsReachTheGame() {
        GameActivity activity = startAndAgree();
        AccountCallBackListener recorder = result -> events.add(result.getEventType() + "");
        // The recorder is injected straight into MCSDK so the game's account events are seen
        // without a game-side init.
        setField(MCSDK.getInstance(), "mGameAccountCallBackListener", recorder);

        // Presets the channel's next login outcome; resetSdk sets success as the default.
        User.getInstance().setNextLoginResult(User.RESULT_CANCEL);
        MCGClientUser.getInstance().AndCall("Login", "");
        User.getInstance().setNextLoginResult(User.RESULT_FAILED);
        MCGClientUser.getInstance().AndCall("Login", "");
        // Logout and switch before any login are refused with 1005.
        MCGClientUser.getInstance().AndCall("Logout", "");
        MCSDK.getInstance().switchAccount(activity);
        idle();
        // Expected: a cancelled and a failed channel login both reach the game as 1002, and the
        // early logout and switch arrive as 1007 and 1004.
        assertEquals("[1002, 1002, 1007, 1004]", events.toString());

        events.clear();
        MCGClientUser.getInstance().AndCall("Login", "");
        // A first login for this channel user shows the real-name form; sending an adult's details
        // lets the login finish with 1000.
        awaitRealNameForm(activity);
        submitRealName(activity, "张三", idCard(30));
        await(() -> events.contains("1000"));

        // The notifier is read out of QuickSDK so the test can play the channel's side of a
        // switch.
        SwitchAccountNotifier switchNotifier =
                (SwitchAccountNotifier) getField(QuickSDK.getInstance(), "switchAccountNotifier");
        switchNotifier.onCancel();
        // Expected: a cancelled switch reaches the game as 1005 and a failed one as 1004.
        switchNotifier.onFailed("no network", "");
        // The same channel user again: the server knows the real-name record, so no form shows.
        String uid = ((JSONObject) getField(ChannelManager.getInstance().getDefaultChannel(), "mUserInfo")).optString("uid");
        switchNotifier.onSuccess(new UserInfo(uid, "guest", "t2"));
        // await polls because the server answers on another thread.
        await(() -> events.contains("1003"));

        MCGClientUser.getInstance().AndCall("Logout", "");
        await(() -> events.contains("1006"));
        assertEquals("[1000, 1005, 1004, 1003, 1006]", events.toString());
        // Logout must also clear the stored open id.
        assertNull(AccountManager.getInstance().getThirtOpenId());
    }

    /** Each of its methods counts the call and throws. */
    public static class ThrowingApi extends ReflectApi {
        /**
         * Counts calls so the test can tell whether invoke ran the method more than once.
         */
        int calls;

        public void fail() { calls++; throw new IllegalStateException(); }
        public void fail(String reason) { calls++; throw new IllegalStateException(reason); }

        void callEachForm() {
            // Two forms take the target explicitly and the other two act on this; all four must
            // return even though the method throws.
            invoke(this, "fail");
            invoke(this, "fail", new Class[] {String.class}, new Object[] {"x"});
            invoke("fail");
            invoke("fail", new Class<?>[] {String.class}, new Object[] {"x"});
        }
    }

    @Test
    public void reflectiveCallsRunAThrowingMethodOnce() {
        ThrowingApi api = new ThrowingApi();
        api.callEachForm();
        // Exactly four means one run per form, with each exception kept inside invoke rather than
        // reaching the test.
        assertEquals(4, api.calls);
    }

    @Test
    public void aesKeepsChineseText() throws Exception {
        // A round trip of multibyte UTF-8 text under the same key must give back the original
        // string.
        assertEquals("勇者的背包", AESUtil.decrypt(AESUtil.encrypt("勇者的背包", "key"), "key"));
    }

    /** Records the lifecycle calls that reach it. */
    public static class RecordingPlugin extends Plugin {
        final List<String> calls = new ArrayList<>();

        @Override public void onResume(Activity activity) { calls.add("resume"); }
        @Override public void onSaveInstanceState(Activity activity, Bundle outState) { calls.add("save"); }
    }

    public static class RecordingAnalysis extends Analysis {
        final List<String> calls = new ArrayList<>();

        @Override public void onPause(Activity activity) { calls.add("pause"); }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lifecycleReachesPluginsAndAnalyses() {
        RecordingPlugin plugin = new RecordingPlugin();
        RecordingAnalysis analysis = new RecordingAnalysis();
        // The managers' private maps are filled directly because no plugin or analysis config
        // ships.
        Map<String, Object> plugins = (Map<String, Object>) getField(PluginManager.getInstance(), "mPluginHashMaps");
        Map<String, Object> analyses = (Map<String, Object>) getField(AnalysisManager.getInstance(), "mAnalysisHashMaps");
        plugins.put("recording", plugin);
        analyses.put("recording", analysis);
        try {
            // Not initialised: the QuickSDK channel takes lifecycle calls regardless of init.
            Robolectric.buildActivity(GameActivity.class).setup().pause().saveInstanceState(new Bundle());
            // setup drove create through resume, then pause and save ran; each recorder logs only
            // the calls it overrides.
            assertEquals("[resume, save]", plugin.calls.toString());
            assertEquals("[pause]", analysis.calls.toString());
            // Each registered analysis adds an entry keyed by its name that holds its data, here
            // an empty object.
            assertEquals("{\"recording\":\"{}\"}",
                    AnalysisManager.getInstance().getAdvertisingData().get("advertising_data"));
        } finally {
            // Removing them in finally keeps the shared singletons free of these recorders for
            // other tests.
            plugins.remove("recording");
            analyses.remove("recording");
        }
    }
}
