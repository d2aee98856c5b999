// Stand-in for VasSonic: the runtime the app hands to the engine; it only carries the context.
package com.tencent.sonic.sdk;

import android.content.Context;

public class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context.getApplicationContext();
    }
}
