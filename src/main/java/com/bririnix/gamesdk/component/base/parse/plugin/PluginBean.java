/*
 * Typed view of one plugin entry from the config JSON; it adds the plugin_name lookup to what
 * ConfigCommonBean already reads.
 */
package com.bririnix.gamesdk.component.base.parse.plugin;

import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;

import org.json.JSONObject;

/**
 * Config entry for one plugin. The plugin name is the lookup key in PluginManager.
 */
public class PluginBean extends ConfigCommonBean {

    private static final String PLUGIN_NAME = "plugin_name";

    public PluginBean(JSONObject itemObject) {
        super(itemObject);
    }

    public String getPluginName() {
        return getValue(PLUGIN_NAME);
    }
}
