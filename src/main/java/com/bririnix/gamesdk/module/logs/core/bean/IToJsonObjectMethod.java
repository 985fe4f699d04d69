/*
 * Common conversion to JSON used when assembling a log upload.
 */
package com.bririnix.gamesdk.module.logs.core.bean;

import org.json.JSONObject;

/**
 * 可转换为 JSONObject 的日志数据
 */
public interface IToJsonObjectMethod {
    JSONObject toJsonObject();
}
