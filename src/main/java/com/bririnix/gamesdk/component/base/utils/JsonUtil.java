/*
 * Puts values into org.json objects with null replaced by a default, and flattens an object into a
 * String-to-String map.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼容 null导致 JSONObject put时 抛出 NullPointerException的问题
 */
public class JsonUtil {

    /**
     *  put Long, 当Long为null时，转换为0
     */
    public static void put(JSONObject jsonObject, String name, Long value) throws JSONException {
        // The null branch never unboxes value, so a null Long is stored as 0 and does not throw.
        jsonObject.put(name, value==null ? 0 : value);
    }

    /**
     * put String, 当String为null或空时，转换为""
     */
    public static void put(JSONObject jsonObject, String name, String value) throws JSONException {
        jsonObject.put(name, TextUtils.isEmpty(value) ? "" : value);
    }

    public static HashMap<String, String> toMap(JSONObject jsonObject) {
        Iterator<String> itStr = jsonObject.keys();
        HashMap<String, String> strMap = new HashMap<>();
        while (itStr.hasNext()) {
            String key = itStr.next();
            try {
                // A key whose getString throws is logged and left out of the map, and the rest of
                // the keys are still copied.
                String value = jsonObject.getString(key);
                strMap.put(key, TextUtils.isEmpty(value) ? "" : value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strMap;
    }
}
