package com.galtenor.assetsonly.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Switches that the app ships as meta-data in its manifest, named "lebian." + the flag's name.
 */
class FeatureFlags {
    static boolean getBoolean(Context ctx, String name, boolean def) {
        Bundle meta = metaData(ctx);
        return meta == null ? def : meta.getBoolean("lebian." + name, def);
    }

    static Bundle metaData(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
