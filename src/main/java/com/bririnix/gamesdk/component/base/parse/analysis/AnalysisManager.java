/*
 * Loads the analysis config asset once into a process-wide singleton, builds one Analysis per JSON
 * array entry and keeps each under its name. It then passes every app and Activity lifecycle call
 * on to all of them. The constructor does the whole parse, so the map is complete before init
 * returns, and getInstance gives null until init has run. Each forwarding method loops over the
 * map keys, fetches the Analysis and calls the same method with the same arguments.
 * getAdvertisingData gathers each analysis's JSON string into one map under a single key.
 */
package com.bririnix.gamesdk.component.base.parse.analysis;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisManager implements LifeCycleInterface {
    private static final String TAG = "AnalysisManager";
    /**
     * Asset read by parse; its content must be a JSON array of objects, one per analysis.
     */
    private static final String ANALYSIS_CONFIG = "mch_gamesdk_analysis_config.json";

    /**
     * Volatile so the double-checked locking in init publishes a fully constructed manager to
     * other threads.
     */
    private static volatile AnalysisManager sAnalysisManager = null;
    /**
     * Keyed by the name each bean reports, so a later entry with the same name replaces an earlier
     * one. The map is only written during parse, which runs from the constructor.
     */
    private HashMap<String, Analysis> mAnalysisHashMaps = new HashMap<>();

    private AnalysisManager(Context context) {
        parse(context, ANALYSIS_CONFIG);
    }

    /**
     * Returns null until init has run; this method never creates the manager.
     */
    public static AnalysisManager getInstance() {
        return sAnalysisManager;
    }

    /**
     * The unlocked check skips the lock once the manager exists, and the locked check stops two
     * threads from both constructing it. Only the first call's context is used; contexts passed to
     * later calls are ignored.
     */
    public static AnalysisManager init(Context context) {
        if (null == sAnalysisManager) {
            synchronized (AnalysisManager.class) {
                if (null == sAnalysisManager) {
                    sAnalysisManager = new AnalysisManager(context);
                }
            }
        }
        return sAnalysisManager;
    }

    private void parse(Context context, String configName) {
        // A null or empty result skips parsing and leaves the map empty, so every forwarding call
        // becomes a no-op.
        String configValue = FileUtil.readAssetsFile(context, configName);
        if (!TextUtils.isEmpty(configValue)) {
            try {
                // Any exception inside the try ends the whole loop, whether it comes from bad JSON
                // or from building an entry. Entries added before it stay registered and later
                // ones are dropped. For example, if the third of five objects throws, only the
                // first two can be kept.
                JSONArray jsonArray = new JSONArray(configValue);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AnalysisBean analysisBean = new AnalysisBean(jsonObject);
                    LogUtil.debug_i(TAG, configName + " parse: \n" + analysisBean.toString());

                    // A null result is skipped below, so no name is added for that entry.
                    Analysis analysis = new InvokeGetInstance<Analysis>().invokeGetInstance(analysisBean);
                    if (null != analysis) {
                        mAnalysisHashMaps.put(analysisBean.getAnalysisName(), analysis);
                    }
                }
            } catch (Exception e) {
                // The exception is only logged, so init still returns a manager, possibly with no
                // analyses at all.
                LogUtil.e(TAG, configName + " parse exception.");
                e.printStackTrace();
            }
        } else {
            LogUtil.w(TAG, configName + " parse is blank");
        }
    }

    /**
     * Every forwarding method below uses this same loop. HashMap iteration order is unspecified,
     * so analyses are not called in config file order or in any fixed order.
     */
    public void appAttachBaseContext(Context context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.appAttachBaseContext(context);
            }
        }
    }

    public void appInitialize(Application application) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.appInitialize(application);
            }
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.attachBaseContext(context);
            }
        }
    }

    /**
     * Returns a new map with exactly one key, advertising_data. Its value is a JSON object string
     * that maps each analysis name to the string that analysis returned.
     */
    public HashMap<String, String> getAdvertisingData() {
        HashMap<String, String> advertisingDatas = new HashMap<>();
        HashMap<String, String> itemMaps = new HashMap<>();
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                itemMaps.put(analysisName, analysis.getAdvertisingData());
            }
        }
        // The values go in as strings, so nested JSON is escaped rather than merged. One analysis
        // named a returning {} gives {"a":"{}"}, and with no analyses the value is {}.
        advertisingDatas.put("advertising_data", new JSONObject(itemMaps).toString());
        return advertisingDatas;
    }

    /**
     * Returns null for an unknown name or when nothing was parsed.
     */
    public Analysis getAnalysis(String analysisName) {
        return mAnalysisHashMaps.get(analysisName);
    }

    /**
     * Each analysis gets the same unchanged arguments and none sees another's result.
     */
    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onActivityResult(context, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onConfigurationChanged(context, newConfig);
            }
        }
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onCreate(context, savedInstanceState);
            }
        }
    }

    @Override
    public void onDestroy(Activity context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onDestroy(context);
            }
        }
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onNewIntent(context, intent);
            }
        }
    }

    @Override
    public void onPause(Activity context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onPause(context);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onRestart(Activity context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onRestart(context);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Activity context, Bundle savedInstanceState) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onRestoreInstanceState(context, savedInstanceState);
            }
        }
    }

    @Override
    public void onResume(Activity context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onResume(context);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Activity context, Bundle outState) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onSaveInstanceState(context, outState);
            }
        }
    }

    @Override
    public void onStart(Activity context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onStart(context);
            }
        }
    }

    @Override
    public void onStop(Activity context) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onStop(context);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
        for (String analysisName : mAnalysisHashMaps.keySet()) {
            Analysis analysis = mAnalysisHashMaps.get(analysisName);
            if (null != analysis) {
                analysis.onWindowFocusChanged(context, hasFocus);
            }
        }
    }
}
