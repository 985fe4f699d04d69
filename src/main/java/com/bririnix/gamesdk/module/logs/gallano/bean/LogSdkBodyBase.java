/*
 * Base for log bodies; it defaults step and step name so subclasses need only add their own
 * fields.
 */
package com.bririnix.gamesdk.module.logs.gallano.bean;

import com.bririnix.gamesdk.module.logs.core.bean.LogBody;

/**
 * SDK 日志数据体的基类，只带 step 和 step_name；子类在 toJsonObject 里追加自己的字段。
 */
public class LogSdkBodyBase extends LogBody {

    /**
     * step 0、step_name ""，上报前由 LogEventManager 设置。
     */
    public LogSdkBodyBase() {
        this(0, "");
    }

    public LogSdkBodyBase(int step, String stepName) {
        super(step, stepName);
    }
}
