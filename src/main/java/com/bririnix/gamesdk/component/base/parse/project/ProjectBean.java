/*
 * Project entry from the config JSON; it adds nothing to ConfigCommonBean beyond its own type.
 */
package com.bririnix.gamesdk.component.base.parse.project;

import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;

import org.json.JSONObject;

/**
 * 工程配置项
 */
public class ProjectBean extends ConfigCommonBean {

    public ProjectBean(JSONObject itemObject) {
        super(itemObject);
    }
}
