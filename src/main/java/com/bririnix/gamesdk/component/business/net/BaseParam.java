/*
 * Builds the shared request parameters from BaseCache on every call, so a value cached later, such
 * as an OAID, appears in the next request.
 */
package com.bririnix.gamesdk.component.business.net;

import com.bririnix.gamesdk.component.business.cache.BaseCache;

import java.util.HashMap;

/**
 * 每个请求都携带的公共参数
 */
public class BaseParam {

    /**
     * 每次返回新的 map，调用方可以继续往里放自己的参数。值都取自 BaseCache，缓存里没有的值放 ""。
     */
    public static HashMap<String, String> getBaseParams() {
        BaseCache cache = BaseCache.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", nonNull(cache.getGameId()));
        params.put("game_channel_id", nonNull(cache.getGameChannelId()));
        params.put("channel", nonNull(cache.getMcChannel()));
        params.put("oaid", nonNull(cache.getOAID()));
        return params;
    }

    /**
     * Empty text instead of null keeps every key present; for example, an OAID not yet known is
     * sent as oaid="" rather than left out.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
