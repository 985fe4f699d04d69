// Stand-in for the GCloud voice engine com.tencent.gcloud.voice.GCloudVoiceEngine (not served by
// any registry): init keeps the context and activity it is given and reports success (0).
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    private volatile Context context;
    private volatile Activity activity;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        return 0;
    }
}
