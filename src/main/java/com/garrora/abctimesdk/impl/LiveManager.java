/*
 * A single shared LiveManager relays room commands to whichever screen last registered itself.
 * Each relay checks the listener first, so calls made before setListener or after releaseListener
 * are dropped, not queued. A second setListener replaces the first screen.
 */
package com.garrora.abctimesdk.impl;

/**
 * Holds the open lesson screen and forwards LiveRoom's calls to it. Without a listener the calls
 * do nothing.
 */
public class LiveManager {
    private static volatile LiveManager instance;
    private LiveManagerListener listener;

    private LiveManager() {
    }

    /**
     * Double-checked locking: the volatile field makes sure a thread that skips the lock sees a
     * fully built instance.
     */
    public static LiveManager getInstance() {
        if (instance == null) {
            synchronized (LiveManager.class) {
                if (instance == null) {
                    instance = new LiveManager();
                }
            }
        }
        return instance;
    }

    public void setListener(LiveManagerListener listener) {
        this.listener = listener;
    }

    public void releaseListener() {
        listener = null;
    }

    public void destoryClassRoom() {
        if (listener != null) {
            listener.destoryClassRoom();
        }
    }

    public void setOrientation(int orientation) {
        if (listener != null) {
            listener.setOrientation(orientation);
        }
    }

    public void setWebViewVisible(boolean visible) {
        if (listener != null) {
            listener.setWebViewVisible(visible);
        }
    }
}
