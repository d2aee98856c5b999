/*
 * Tracks whether the app is in the foreground by counting activities that have resumed but not yet
 * paused. It logs each switch between background and foreground and exposes the resulting flag
 * through isRunForeground.
 */
package com.garrora.sylanix.activityLifecycleCallbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.garrora.sylanix.utils.MLogUtils

class AppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private var activityCount = 0 //处于前台的Activity数量
    /**
     * Starts true, so isRunForeground reports foreground before any activity has resumed.
     */
    private var isForeground = true //用于标记应用是否已经运行在前台


    override fun onActivityResumed(activity: Activity) {
        // A count of zero before the increment means no activity was resumed, so this resume moves
        // the app into the foreground.
        if (activityCount == 0) {
            MLogUtils.d("应用程序从后台切换到前台")
        }
        activityCount++
        isForeground = true
        MLogUtils.d("应用程序运行在前台-----")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        activityCount--
        if (activityCount == 0) {
            isForeground = false
            MLogUtils.d("应用程序运行在后台")
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * 判断应用是否在前台
     *
     * @return 是否在前台
     */
    val isRunForeground: Boolean
        get() = isForeground
}
