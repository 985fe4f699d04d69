/*
 * Holds one log event's numeric step code and step name and turns them into a JSONObject under the
 * keys "step" and "step_name"; if a JSON error occurs, its stack trace is printed and the partly
 * filled object is still returned.
 */
package com.bririnix.gamesdk.module.logs.core.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogBody implements IToJsonObjectMethod {
	/**
	 * 步骤（流水线) 400001 sdk启动 400100 显示无账号登录界面
	 */
	public int step;
	public String step_name; // 步骤名称

	public LogBody(int step, String step_name) {
		this.step = step;
		this.step_name = step_name;
	}

	/**
	 * Writes value under key after replacing null or empty text with an empty string, so the key
	 * is written with a string even when no value was given.
	 */
	public void put(JSONObject jsonObject, String key, String value) throws JSONException {
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		jsonObject.put(key, value);
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("step", step);
			jsonObject.put("step_name", step_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
