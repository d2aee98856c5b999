/*
 * Hands out one shared Gson instance, created eagerly with default settings, so callers need not
 * build their own.
 */
package com.garrora.sylanix.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final GsonUtil sInstance = new GsonUtil();
    private final Gson mGson = new Gson();

    public static GsonUtil getInstance() {
        return sInstance;
    }

    public Gson getGson() {
        return mGson;
    }
}
