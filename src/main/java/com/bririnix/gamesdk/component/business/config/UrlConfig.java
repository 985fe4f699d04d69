/*
 * Static holder for the two server hosts and the environment switch, read by every URL builder
 * through getDomain. Values set before use apply to all later requests.
 */
package com.bririnix.gamesdk.component.business.config;

/**
 * 服务器地址配置。地址不写在代码里：BaseCache.loadSDKConfig 从 mch_gamesdk_config.json 的
 * domain_release / domain_test 读入，is_release 决定用哪一个。
 */
public class UrlConfig {
    /** 是否正式环境，BaseCache 按 is_release 设置 */
    public static boolean isRelease;
    /** 正式环境地址，例如 "http://127.0.0.1:18765"（不带结尾的 /） */
    public static String domainRelease;
    /** 测试环境地址 */
    public static String domainTest;

    /**
     * @param type 1 用户接口，2 支付接口，3 网页（协议页面）。当前配置三类接口共用一个主机，
     *             所以 type 不影响结果；调用方仍按类别传入，留给分开部署的配置。
     * @return 当前环境（isRelease）的地址；未配置时为 ""
     */
    public static String getDomain(int type) {
        return getDomain(isRelease);
    }

    /**
     * 指定环境的地址，未配置时为 ""
     */
    public static String getDomain(boolean release) {
        String domain = release ? domainRelease : domainTest;
        // Returning "" keeps callers' string concatenation free of null, so an unset host yields a
        // bare path such as "/sdk/v3/log/upload".
        return domain == null ? "" : domain;
    }
}
