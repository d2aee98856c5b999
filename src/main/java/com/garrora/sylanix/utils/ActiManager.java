package com.garrora.sylanix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created.
 */
public class ActiManager {
    private static final ActiManager sActiManager = new ActiManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActiManager getActiManager() {
        return sActiManager;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every other open activity, so activity is left alone in the stack.
     */
    public void finishAllActivityBefore(Activity activity) {
        for (Activity a : new ArrayList<>(mActivities)) {
            if (a != activity) {
                a.finish();
                mActivities.remove(a);
            }
        }
    }

    public boolean isTheOnlyActivity() {
        return mActivities.size() == 1;
    }
}
