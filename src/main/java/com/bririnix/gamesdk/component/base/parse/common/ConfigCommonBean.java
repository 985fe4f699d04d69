/*
 * Wraps one JSON object from a configuration file and reads its common string fields (class name,
 * description and version) through getValue, which logs and returns an empty string instead of
 * throwing when a read fails.
 */
package com.bririnix.gamesdk.component.base.parse.common;

import com.bririnix.gamesdk.component.base.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件基础项
 */
@SuppressWarnings("ALL")
public class ConfigCommonBean {
    private JSONObject mJsonInfo;
    // 类名
    private static final String CLASS_NAME = "class_name";
    // 描述信息
    private static final String DESCRIPTION = "description";
    // 版本
    private static final String VERSION = "version";

    /**
     * Keeps the given object itself rather than a copy, so later changes to it show in every
     * getter.
     */
    public ConfigCommonBean(JSONObject jsonObject) {
        mJsonInfo = jsonObject;
    }

    public String getClassName() {
        return getValue(CLASS_NAME);
    }

    /**
     * 描述信息
     */
    public String getDescription() {
        return getValue(DESCRIPTION);
    }

    public String getValue(String key) {
        String value = "";
        // 字段缺失时返回空字符串
        try {
            value = mJsonInfo.getString(key);
        } catch (JSONException e) {
            // The log names the runtime class and the key, e.g. "ConfigCommonBean parse 'version'
            // field name is fail.".
            LogUtil.e(this.getClass().getSimpleName() + " parse '"+key+"' field name is fail.");
        }
        return value;
    }

    /**
     * 版本
     */
    public String getVersion() {
        return getValue(VERSION);
    }

    @Override
    public String toString() {
        // PluginManager logs this text for each parsed entry.
        return this.getClass().getSimpleName() + ": " + mJsonInfo.toString();
    }
}
