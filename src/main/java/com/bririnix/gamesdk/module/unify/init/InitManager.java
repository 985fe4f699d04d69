/*
 * Lazily created singleton that brings up the SDK's base components while the host application
 * starts. attachBaseContext initializes the cache, project, channel, analysis and plugin managers
 * from a Context and forwards the attach event to analysis and plugins; initialize later hands the
 * Application to the cache and the analysis manager. The init flag is kept in a static field and
 * mirrored into the cache.
 */
package com.bririnix.gamesdk.module.unify.init;

import android.app.Application;
import android.content.Context;

import com.bririnix.gamesdk.component.base.parse.analysis.AnalysisManager;
import com.bririnix.gamesdk.component.base.parse.channel.ChannelManager;
import com.bririnix.gamesdk.component.base.parse.plugin.PluginManager;
import com.bririnix.gamesdk.component.base.parse.project.ProjectManager;
import com.bririnix.gamesdk.component.business.cache.BaseCache;

public class InitManager {
    private static final String TAG = "InitManager";
    private static volatile InitManager sInstance;
    /**
     * Static, so every caller sees the same flag; setInitState is its only writer.
     */
    private static boolean initState;

    private InitManager() {
    }

    public static InitManager getInstance() {
        if (sInstance == null) {
            synchronized (InitManager.class) {
                if (sInstance == null) {
                    sInstance = new InitManager();
                }
            }
        }
        return sInstance;
    }

    public void attachBaseContext(Context context) {
        // Each manager's init(context) runs before its getInstance() is used for the attach hook,
        // and the cache is set up first.
        BaseCache.init(context);
        ProjectManager.init(context);
        ChannelManager.init(context);//渠道信息
        AnalysisManager.init(context);
        AnalysisManager.getInstance().appAttachBaseContext(context);
        PluginManager.init(context);//有些插件库
        PluginManager.getInstance().appAttachBaseContext(context);
    }

    public void initialize(Application application) {
        BaseCache.getInstance().setApplication(application);
        AnalysisManager.getInstance().appInitialize(application);
    }

    public boolean getInitState() {
        return initState;
    }

    public void setInitState(boolean state) {
        initState = state;
        // Also stored in the cache under "is_init"; getInitState reads only the static field.
        BaseCache.getInstance().put("is_init", initState);
    }
}
