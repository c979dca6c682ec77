package com.galtenor.assetsonly.base;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class NetworkUtil {
    static HttpURLConnection openConnection(URL url, Context context) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("User-Agent", "lebian/" + context.getPackageName());
        return conn;
    }
}
