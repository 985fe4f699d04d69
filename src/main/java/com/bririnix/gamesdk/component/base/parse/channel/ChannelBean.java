/*
 * Wraps one channel entry from the JSON config and reads its channel_name and channel_alias
 * through the inherited getValue.
 */
package com.bririnix.gamesdk.component.base.parse.channel;

import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;

import org.json.JSONObject;

public class ChannelBean extends ConfigCommonBean {

    private static final String CHANNEL_NAME = "channel_name";
    private static final String CHANNEL_ALIAS = "channel_alias";

    public ChannelBean(JSONObject itemObject) {
        super(itemObject);
    }

    /**
     * ChannelManager uses this value as the map key.
     */
    public String getChannelName() {
        return getValue(CHANNEL_NAME);
    }


    public String getChannelAlias() {
        return getValue(CHANNEL_ALIAS);
    }
}
