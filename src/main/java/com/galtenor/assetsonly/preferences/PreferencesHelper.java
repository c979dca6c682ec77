package com.galtenor.assetsonly.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of the SharedPreferences file named by {@code file}.
 */
public class PreferencesHelper {

    private static SharedPreferences prefs(Context ctx, String file) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(Context ctx, String file, String key, int def) {
        return prefs(ctx, file).getInt(key, def);
    }

    public static void putInt(Context ctx, String file, String key, int value) {
        prefs(ctx, file).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String file, String key, boolean def) {
        return prefs(ctx, file).getBoolean(key, def);
    }

    public static void putBoolean(Context ctx, String file, String key, boolean value) {
        prefs(ctx, file).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context ctx, String file, String key) {
        prefs(ctx, file).edit().remove(key).commit();
    }

    public static void clear(Context ctx, String file) {
        prefs(ctx, file).edit().clear().commit();
    }
}
