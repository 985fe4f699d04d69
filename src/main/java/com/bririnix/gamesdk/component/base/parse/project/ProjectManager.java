/*
 * Loads the project configuration from a JSON asset once and turns it into the single Project
 * instance the SDK uses. init builds the singleton with double-checked locking. The private
 * constructor parses the asset, builds a ProjectBean and has InvokeGetInstance create the Project
 * from it. getInstance returns null until init has run, and getProject returns null if the asset
 * was empty or parsing failed.
 */
package com.bririnix.gamesdk.component.base.parse.project;

import android.content.Context;
import android.text.TextUtils;

import com.bririnix.gamesdk.component.base.parse.common.InvokeGetInstance;
import com.bririnix.gamesdk.component.base.utils.FileUtil;
import com.bririnix.gamesdk.component.base.utils.LogUtil;

import org.json.JSONObject;

public class ProjectManager {

    private static final String TAG = "ProjectManager";

    private static final String PROJECT_CONFIG = "mch_gamesdk_project_config.json";

    public static ProjectManager getInstance() {
        return sProjectManager;
    }

    /**
     * volatile lets the double-checked locking in init publish a fully constructed instance to
     * other threads.
     */
    private static volatile ProjectManager sProjectManager;

    /**
     * Only the first call's Context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ProjectManager init(Context context) {
        if (sProjectManager == null) {
            synchronized (ProjectManager.class) {
                if (sProjectManager == null) {
                    sProjectManager = new ProjectManager(context);
                }
            }
        }
        return sProjectManager;
    }

    private Project mProject;

    private ProjectManager(Context context) {
        parse(context, PROJECT_CONFIG);
    }

    private void parse(Context context, String configName) {
        String configJson = FileUtil.readAssetsFile(context, configName);
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                ProjectBean projectBean = new ProjectBean(jsonObject);
                // Any exception from JSON parsing, bean construction or instance creation is
                // caught below, which leaves mProject null instead of failing init.
                mProject = new InvokeGetInstance<Project>().invokeGetInstance(projectBean);
            } catch (Exception e) {
                LogUtil.e(TAG, "exception in parse " + configName);
                e.printStackTrace();
            }
        } else {
            LogUtil.e(TAG, " parse " + configName + " is blank.");
        }
    }

    public Project getProject() {
        return mProject;
    }

}
