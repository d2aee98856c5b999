/*
 * Base activity that reports each lifecycle step to the ActivityInfo tracer and forwards
 * connectivity changes to subclasses. A CONNECTIVITY_ACTION receiver is built in onCreate,
 * registered in onResume and unregistered in onPause, so subclasses get onNetChange only between
 * those calls. The network state is reduced to 0 for none, 1 for Wi-Fi or 2 for mobile.
 */
package com.garrora.abctimesdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.bonree.agent.android.engine.external.ActivityInfo;

public class BaseActivity extends Activity {

    /**
     * Created once in onCreate and reused for every resume/pause registration pair.
     */
    private NetBroadcastReceiver receiver;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle saveinstance) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(saveinstance);
        receiver = new NetBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        registerReceiver(receiver, intentFilter);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught here so onPause still reaches the end-trace call.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Declared as an inner class so onReceive can call this activity's onNetChange. Broadcasts
     * with any other action are ignored.
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }
            int stateCode = getNetWorkState(context);
            onNetChange(stateCode);
        }
    }

    /**
     * Static, so code without an activity can query the same codes. Connected networks of other
     * types, such as Ethernet, also return 0, so 0 does not by itself mean offline.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 0;
    }

    /**
     * Empty hook for subclasses. It runs on the main thread because the receiver is registered
     * without a Handler.
     */
    public void onNetChange(int stateCode) {

    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
