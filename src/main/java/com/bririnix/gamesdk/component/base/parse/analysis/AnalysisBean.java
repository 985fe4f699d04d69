/*
 * Typed view of one analysis entry from the config JSON. Inherited values, including the class to
 * create, come from ConfigCommonBean.
 */
package com.bririnix.gamesdk.component.base.parse.analysis;

import com.bririnix.gamesdk.component.base.parse.common.ConfigCommonBean;

import org.json.JSONObject;

/**
 * Config entry for one analysis. The analysis name is the lookup key in AnalysisManager.
 */
public class AnalysisBean extends ConfigCommonBean {

    private static final String ANALYSIS_NAME = "analysis_name";

    public AnalysisBean(JSONObject itemObject) {
        super(itemObject);
    }

    /**
     * Reads the analysis_name key of the entry through the inherited getValue.
     */
    public String getAnalysisName() {
        return getValue(ANALYSIS_NAME);
    }
}
