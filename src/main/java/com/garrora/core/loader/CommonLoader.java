/*
 * Loads four native libraries once per process through a pluggable loader, falling back to
 * System.loadLibrary when the given loader is null.
 */
package com.garrora.core.loader;

public class CommonLoader {
    private volatile static boolean mIsLibLoaded = false;

    private static final ILibLoader sLocalLibLoader = new ILibLoader() {
        @Override
        public void load(String lib) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(lib);
        }
    };


    public static void loadCOnce(ILibLoader loader) {
        synchronized (CommonLoader.class){
            if (!mIsLibLoaded){
                ILibLoader loaderReal = sLocalLibLoader;
                if (loader != null){
                    loaderReal = loader;
                }
                // The order is fixed. If any load throws, the flag stays false, so the next call
                // tries all four again.
                loaderReal.load("abcffmpeg");
                loaderReal.load("common");
                loaderReal.load("abcplayer");
                loaderReal.load("abcserver");
                mIsLibLoaded = true;
            }
        }
    }

    public static void loadCOnce() {
        loadCOnce(sLocalLibLoader);
    }
}
