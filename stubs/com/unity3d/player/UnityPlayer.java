package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's UnityPlayer view (not rebuilt): it logs every call it gets, and
 * UnitySendMessage logs the message it would deliver to the game's scripts. It logs the views laid
 * over it and taken off it, as a screen would show them.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        Log.i(TAG, "UnityPlayer created");
    }

    /**
     * Only logs here. Unity's own UnitySendMessage calls the named method on the named GameObject
     * in the game's scripts.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + " " + message);
    }

    public void quit() {
        Log.i(TAG, "UnityPlayer quit");
    }

    public void pause() {
        Log.i(TAG, "UnityPlayer pause");
    }

    public void resume() {
        Log.i(TAG, "UnityPlayer resume");
    }

    public void configurationChanged(Configuration config) {
        Log.i(TAG, "UnityPlayer configurationChanged orientation=" + config.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "UnityPlayer windowFocusChanged " + hasFocus);
    }

    @Override
    public void addView(View child, int width, int height) {
        Log.i(TAG, "UnityPlayer addView " + child.getClass().getSimpleName() + " " + width + "x" + height);
        super.addView(child, width, height);
    }

    @Override
    public void removeView(View view) {
        Log.i(TAG, "UnityPlayer removeView " + view.getClass().getSimpleName());
        super.removeView(view);
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "UnityPlayer injectEvent " + event);
        return true;
    }
}
