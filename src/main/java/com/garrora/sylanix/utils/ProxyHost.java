package com.garrora.sylanix.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.abctimesdk.application.BaseApplication;

/**
 * The one setting that points the app's hosts at another server (the stand-in backend on this
 * machine): a base URL such as "http://127.0.0.1:8090" stored in the app's preferences under
 * Constant.Proxy_IP_Text. Unset, every host stays the code's own.
 */
public class ProxyHost {

    public static String of(String host) {
        Application app = BaseApplication.getApplication();
        String base = app == null ? null : app.getSharedPreferences(SharedPreferencesUtils.LOCAL_SP, Context.MODE_PRIVATE)
                .getString(Constant.Proxy_IP_Text, null);
        return TextUtils.isEmpty(base) ? host : base;
    }

    /** A full URL, its scheme and host taken from the setting when it is set. */
    public static String url(String url) {
        int path = url.indexOf('/', url.indexOf("//") + 2);
        if (path < 0) {
            path = url.length();
        }
        return of(url.substring(0, path)) + url.substring(path);
    }
}
