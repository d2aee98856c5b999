/*
 * Builds form-encoded request bodies from a string map.
 */
package com.garrora.abctimesdk.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Request body builders.
 */
public class OkHttpRequest {

    public static RequestBody builderFormData(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field. A null map yields an empty form.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }
}
