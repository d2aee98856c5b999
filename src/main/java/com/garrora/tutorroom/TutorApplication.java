/*
 * Application subclass based on MultiDexApplication; onCreate adds nothing beyond the parent's.
 */
package com.garrora.tutorroom;

import androidx.multidex.MultiDexApplication;

public class TutorApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
