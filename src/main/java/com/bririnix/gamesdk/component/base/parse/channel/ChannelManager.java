/*
 * Loads the channel config asset once into a process-wide singleton and builds a Channel for each
 * JSON array entry. Each Channel is kept under that entry's channel_name. getInstance gives null
 * until init has been called, and lookups only read the map that the constructor filled.
 */
package com.bririnix.gamesdk.component.base.parse.channel;

import android.content.Context;
import android.text.TextUtils;

import com.bririnix.gamesdk.component.base.parse.common.InvokeGetInstance;
import com.bririnix.gamesdk.component.base.utils.FileUtil;
import com.bririnix.gamesdk.component.base.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渠道管理
 */
public class ChannelManager {
    private static final String TAG = "ChannelManager";

    private static volatile ChannelManager channelManager = null;
    private static final String CHANNEL_CONFIG = "mch_gamesdk_channel_config.json";

    private HashMap<String, Channel> mChannelMaps = new HashMap<>();
    /**
     * Key looked up by getDefaultChannel, so the default is the entry whose channel_name is
     * exactly channel.
     */
    private static final String CHANNEL = "channel";

    private ChannelManager(Context context) {
        parse(context, CHANNEL_CONFIG);
    }

    public static ChannelManager getInstance() {
        return channelManager;
    }

    public static ChannelManager init(Context context) {
        if (null == channelManager) {
            synchronized (ChannelManager.class) {
                if (null == channelManager) {
                    channelManager = new ChannelManager(context);
                }
            }
        }
        return channelManager;
    }

    private void parse(Context context, String configName) {
        String configValue = FileUtil.readAssetsFile(context, configName);
        if (!TextUtils.isEmpty(configValue)) {
            try {
                JSONArray jsonArray = new JSONArray(configValue);
                // An exception on any entry ends the loop and keeps only the channels stored
                // before it. The exception is logged, and init still returns the manager.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ChannelBean channelBean = new ChannelBean(jsonObject);
                    LogUtil.debug_i(TAG, configName + " parse: \n" + channelBean.toString());

                    Channel channel = new InvokeGetInstance<Channel>().invokeGetInstance(channelBean);
                    // The result is stored without a null check, so a listed name can map to null.
                    // A repeated name overwrites the earlier channel.
                    mChannelMaps.put(channelBean.getChannelName(), channel);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, configName + " parse exception.");
                e.printStackTrace();
            }
        } else {
            LogUtil.w(TAG, configName + " parse is blank.");
        }
    }

    /**
     * Returns null for an unknown name, and also for a name whose stored Channel is null.
     */
    public Channel getChannel(String channelName) {
        return mChannelMaps.get(channelName);
    }

    public Channel getDefaultChannel() {
        return getChannel(CHANNEL);
    }
}
