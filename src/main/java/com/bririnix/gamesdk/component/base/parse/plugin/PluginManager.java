/*
 * Loads the plugins listed in a JSON file in assets and forwards application and activity
 * lifecycle callbacks to each of them. init builds the single instance once. Building it reads the
 * file, turns each array element into a PluginBean, creates its Plugin through InvokeGetInstance
 * and stores it by plugin name. Each callback method then walks the stored plugins and calls the
 * same method on each. getInstance returns null until init has run, and the map is filled only
 * during construction.
 */
package com.bririnix.gamesdk.component.base.parse.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bririnix.gamesdk.component.base.interfaces.LifeCycleInterface;
import com.bririnix.gamesdk.component.base.parse.common.InvokeGetInstance;
import com.bririnix.gamesdk.component.base.utils.FileUtil;
import com.bririnix.gamesdk.component.base.utils.LogUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;

/**
 * 读取 assets 中的插件配置，并将生命周期回调分发给各插件
 */
@SuppressWarnings("ALL")
public class PluginManager implements LifeCycleInterface {

    private static final String TAG = "PluginManager";
    /**
     * Name of a file under the app's assets, read once when the instance is built.
     */
    private static final String PLUGIN_CONFIG = "mch_gamesdk_plugin_config.json";

    /**
     * Declared volatile so that a thread seeing a non-null reference also sees the fully built
     * manager in the double-checked init.
     */
    private static volatile PluginManager pluginManager = null;
    /**
     * Keyed by plugin name; HashMap iteration order is unspecified, so plugins receive callbacks
     * in no set order.
     */
    private HashMap<String, Plugin> mPluginHashMaps;

    public static PluginManager getInstance() {
        return pluginManager;
    }

    /**
     * Only the first call uses context; later calls return the existing manager and ignore their
     * argument, so the config is never reloaded.
     */
    public static PluginManager init(Context context) {

        // The outer check skips locking once the manager is built; the inner check, inside the
        // lock, stops two threads that both saw null from building two managers.
        if (pluginManager == null) {
            synchronized (PluginManager.class) {
                if (pluginManager == null) {
                    pluginManager = new PluginManager(context);
                }
            }
        }
        return pluginManager;
    }

    private PluginManager(Context context) {

        mPluginHashMaps = new HashMap<>();

        parse(context, PLUGIN_CONFIG);


    }

    /**
     * The file must hold a JSON array of objects, e.g. [{...},{...}]; a top-level object makes the
     * JSONArray constructor throw, and no plugin is loaded.
     */
    private void parse(Context context, String fileName) {
        String data = FileUtil.readAssetsFile(context, fileName);

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    PluginBean pluginBean = new PluginBean(jsonArray.getJSONObject(i));
                    LogUtil.debug_i(TAG, fileName + " parse: \n" + pluginBean.toString());

                    // When this returns null because the plugin could not be created, that entry
                    // is simply left out.
                    Plugin plugin = new InvokeGetInstance<Plugin>().invokeGetInstance(pluginBean);
                    if (plugin != null) {
                        // Two entries with the same plugin name keep only the later one, because
                        // put replaces the earlier value.
                        mPluginHashMaps.put(pluginBean.getPluginName(), plugin);
                    }

                }
            } catch (Exception e) {
                // One catch covers the whole loop, so a failing element stops the rest from
                // loading, while plugins added before it stay registered.
                LogUtil.e(TAG, fileName + " parse exception.");
                e.printStackTrace();
            }
        } else {
            // A missing or empty file gives a manager with no plugins, and every callback then
            // does nothing.
            LogUtil.w(TAG, fileName + " parse is blank");
        }
    }

    public void appAttachBaseContext(Context base) {
        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            // An exception thrown by one plugin is not caught here, so it ends the loop and the
            // remaining plugins miss this callback; every dispatch method below loops the same
            // way.
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.appAttachBaseContext(base);
            }
        }
    }
    public void appInitialize(Application application) {
        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.appInitialize(application);
            }
        }
    }
    @Override
    public void attachBaseContext(Context context) {
        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.attachBaseContext(context);
            }
        }
    }

    /**
     * Returns null for a name that was not loaded, including when the config failed to parse.
     */
    public Plugin getPlugin(String pluginName) {
        return mPluginHashMaps.get(pluginName);
    }


    /**
     * The request and result codes reach every plugin unchanged, so each plugin must check
     * requestCode itself to pick out its own results.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onConfigurationChanged(activity, newConfig);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onCreate(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onDestroy(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onPause(activity);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onRestart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onResume(activity);
            }
        }
    }

    /**
     * All plugins write into the same outState Bundle, so their keys must not clash.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onSaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onStart(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onStop(activity);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onWindowFocusChanged(activity, hasFocus);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onRestoreInstanceState(activity, savedInstanceState);
            }
        }
    }

    /**
     * As with onActivityResult, every plugin receives each permission result, whichever one made
     * the request.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Last of the forwarding methods; a hook added to LifeCycleInterface needs a matching loop
     * here and an empty body in Plugin, since both classes implement it.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

        Set<String> sets = mPluginHashMaps.keySet();
        for (String key : sets) {
            Plugin value = mPluginHashMaps.get(key);
            if (value != null) {
                value.onNewIntent(activity, intent);
            }
        }
    }
}
