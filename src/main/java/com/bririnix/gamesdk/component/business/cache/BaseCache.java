/*
 * Process-wide key/value store of SDK settings, built once by init(Context). Building it reads a
 * JSON asset, copies game ids, the key and the release flag into the map, sets UrlConfig and the
 * log switch, then stores the channel from ChannelUtil. getInstance throws until init has run. All
 * access goes through get and put, which lock around a ConcurrentHashMap. Because put drops null
 * keys and values, a typed getter returns null for any key that was never set. Flags are stored as
 * strings and count as true only when equal to "1", except is_login, which is read as a Boolean.
 */
package com.bririnix.gamesdk.component.business.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bririnix.gamesdk.component.base.utils.ChannelUtil;
import com.bririnix.gamesdk.component.base.utils.FileUtil;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.business.config.UrlConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 基础缓存
 *
 */
public class BaseCache {

    private static final String CONFIG_FILE = "mch_gamesdk_config.json";
    private static final String TAG = "BaseCache";
    /**
     * volatile so that the double-checked creation in init publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BaseCache sCache;

    private ConcurrentHashMap<String, Object> mConfigs = new ConcurrentHashMap<>();
    private ReentrantLock mLock = new ReentrantLock();

    private Application mApplication;

    /**
     * There is no lazy creation here, because building the cache needs a Context; callers must run
     * init first or get a RuntimeException.
     */
    public static BaseCache getInstance() {
        if (sCache == null) {
            throw new RuntimeException("init(Context) never called");
        }
        return sCache;
    }

    private BaseCache(Context context) {
        // The asset config is loaded before the channel is stored.
        loadSDKConfig(context);
        String channel = ChannelUtil.getChannel(context);
        setMcChannel(channel);
    }

    /**
     * Only the first call's Context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public static BaseCache init(Context context) {
        if (sCache == null) {
            synchronized (BaseCache.class) {
                if (sCache == null) {
                    sCache = new BaseCache(context);
                }
            }
        }
        return sCache;

    }

    /**
     * getString throws when a key is missing, which stops parsing at that key: if game_key is
     * absent, game_id and game_channel_id are already stored but is_release, UrlConfig and the log
     * switch are left unchanged.
     */
    private void loadSDKConfig(Context context) {
        String config = FileUtil.readAssetsFile(context, CONFIG_FILE);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String gameId = jsonObject.getString("game_id");
                put("game_id", gameId);

                String gameChannelId = jsonObject.getString("game_channel_id");
                put("game_channel_id", gameChannelId);

                String gameKey = jsonObject.getString("game_key");
                put("game_key", gameKey);

                String isRelease = jsonObject.getString("is_release");
                put("is_release", isRelease);

                // Only the exact string "1" enables release; values such as "true" or "01" leave
                // it false.
                UrlConfig.isRelease = "1".equals(isRelease);
                // Server addresses; optString leaves "" when a key is missing.
                UrlConfig.domainRelease = jsonObject.optString("domain_release");
                UrlConfig.domainTest = jsonObject.optString("domain_test");
                String isLog = jsonObject.getString("is_log");
                LogUtil.setDebugLog("1".equals(isLog));
            } catch (Exception e) {
                LogUtil.e(TAG, CONFIG_FILE + " parse exception.");
                e.printStackTrace();
            }
        } else {
            LogUtil.e(TAG, CONFIG_FILE + " parse is blank.");
        }
    }
    /**
     * Returns null for any key never put or whose put carried a null value.
     */
    public Object get(String key) {
        mLock.lock();
        Object obj = mConfigs.get(key);
        mLock.unlock();
        return obj;
    }
    public Application getApplication() {
        return mApplication;
    }
    /**
     * 获取游戏渠道id
     *
     * @return
     */
    public String getGameChannelId() {
        String gameChannelID = (String) get("game_channel_id");
        LogUtil.d("gameChannelID:" + gameChannelID);
        return gameChannelID;
    }
    /**
     * 获取游戏id
     *
     * @return
     */
    public String getGameId() {
        return (String) get("game_id");
    }

    public String getGameKey() {
        return (String) get("game_key");
    }
    /**
     * 获取渠道
     * @return
     */
    public String getMcChannel() {
        // Reads the "channle" key, the same spelling setMcChannel writes.
        String channel = (String) get("channle");
        LogUtil.d("CHANNEL:" + channel);
        return channel;
    }

    /**
     * 获取OAID
     *
     * @return
     */
    public String getOAID() {
        return (String) get("oaid");
    }

    /**
     * 获取user id
     *
     * @return
     */
    public String getPlayerId() {
        return (String) get("player_id");
    }

    /**
     * 获取user token
     *
     * @return
     */
    public String getPlayerToken() {
        return (String) get("player_token");
    }

    /**
     * 第三方平台的openID
     *
     * @return
     */
    public String getThirdOpenID() {
        return (String) get("player_thirdOpenId");
    }

    /**
     * 是否已经同意协议
     * @return
     */
    public boolean isHadAcceptAgreement() {
        // Stored as a string by whoever accepts the agreement, and true only for "1".
        if (get("is_had_accept_agreement") == null) {
            return false;
        } else {
            return "1".equals(get("is_had_accept_agreement"));
        }
    }

    /**
     * 是否已经登录
     *
     * @return
     */
    public boolean isLogin() {
        // Unlike the string flags, is_login must have been put as a Boolean for this cast to
        // succeed.
        if (get("is_login") == null) {
            return false;
        } else {
            return (Boolean) get("is_login");
        }
    }
    /**
     * 是否已经发布
     * @return
     */
    public boolean isRelease() {
        // Reflects the is_release value copied from the config asset, which also drives
        // UrlConfig.isRelease.
        if (get("is_release") == null) {
            return false;
        } else {
            return "1".equals(get("is_release"));
        }
    }

    /**
     * A null key or value is ignored, so put can never clear an entry and the previous value
     * stays.
     */
    public void put(String key, Object value) {
        mLock.lock();
        if (key != null && value != null) {
            mConfigs.put(key, value);
        }
        mLock.unlock();
    }

    /**
     * Builds a WebView from the Application only to read the default user agent, cached under
     * "user_agent", and then destroys it. Since it constructs a WebView, call this on the main
     * thread.
     */
    public void setApplication(Application application) {
        this.mApplication = application;
        WebView web = new WebView(mApplication);
        WebSettings wSet = web.getSettings();
        String UA = wSet.getUserAgentString();
        put("user_agent", UA);
        web.destroy();
    }

    /**
     * A null channel is dropped by put, so getMcChannel then returns null.
     */
    public void setMcChannel(String channel) {
        put("channle", channel);
    }

    public void setOAID(String oaid) {
        put("oaid", oaid);
    }

}
