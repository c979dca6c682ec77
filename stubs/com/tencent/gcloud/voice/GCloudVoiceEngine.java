package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GCloud voice engine (not rebuilt): logs the calls it gets.
 */
public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        Log.i("GCloudVoice", "init " + activity.getClass().getSimpleName());
        return 0;
    }
}
