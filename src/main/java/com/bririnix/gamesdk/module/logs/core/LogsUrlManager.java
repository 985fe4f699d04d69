/*
 * Builds the log upload URL for an environment chosen by the caller, independent of the current
 * UrlConfig.isRelease switch.
 */
package com.bririnix.gamesdk.module.logs.core;

import com.bririnix.gamesdk.component.business.config.UrlConfig;

/**
 * 日志上报地址
 */
public class LogsUrlManager {
    private static final String LOG_UPLOAD = "/sdk/v3/log/upload";

    /**
     * @param isRelease 是否正式环境
     * @return 该环境的地址 + 日志上报路径
     */
    public static String getLogURL(boolean isRelease) {
        return UrlConfig.getDomain(isRelease) + LOG_UPLOAD;
    }
}
