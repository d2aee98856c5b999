package com.garrora.sylanix.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-looper Handler that is not an inner class, so it keeps no owner alive; it holds only the
 * runnables its owner posts and removes.
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
