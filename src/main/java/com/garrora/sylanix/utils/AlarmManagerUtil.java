package com.garrora.sylanix.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garrora.sylanix.activity.EyeShieldDialogActivity;

/**
 * Eye-rest timer. After the gap set in the personal centre (BeanUtils.getEyeShieldGap minutes,
 * 0 = off) an alarm opens EyeShieldDialogActivity. The due time is kept as the "alarmTime" record.
 * The timer runs only while the app's pages are in front: pauseAlarm keeps the time left,
 * resumeAlarm arms it again (a full gap when no timer is running or its time has passed unseen).
 */
public class AlarmManagerUtil {
    private static AlarmManagerUtil sInstance;
    /**
     * Milliseconds left when paused, 0 when not paused.
     */
    private long mLeft;

    public static synchronized AlarmManagerUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AlarmManagerUtil();
        }
        return sInstance;
    }

    /**
     * Starts a full gap from now; with the eye shield off it cancels the timer.
     */
    public void setAlarm(Context context) {
        mLeft = 0;
        int gap = BeanUtils.getEyeShieldGap();
        if (gap == 0) {
            cancel(context);
            BeanUtils.removeAlarmTimeRecord();
            return;
        }
        schedule(context, System.currentTimeMillis() + gap * 60 * 1000L);
    }

    public void pauseAlarm(Context context) {
        if (mLeft > 0 || !BeanUtils.hasAlarmTimeRecord()) {
            return;
        }
        mLeft = Math.max(1, BeanUtils.getAlarmTimeRecord() - System.currentTimeMillis());
        cancel(context);
    }

    public void resumeAlarm(Context context) {
        if (BeanUtils.getEyeShieldGap() == 0) {
            return;
        }
        if (mLeft > 0) {
            long left = mLeft;
            mLeft = 0;
            schedule(context, System.currentTimeMillis() + left);
        } else if (BeanUtils.getAlarmTimeRecord() > System.currentTimeMillis()) {
            schedule(context, BeanUtils.getAlarmTimeRecord());
        } else {
            setAlarm(context);
        }
    }

    private void schedule(Context context, long triggerAt) {
        BeanUtils.addAlarmTimeRecord(triggerAt);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent(context));
    }

    private void cancel(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent(context));
    }

    private PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), EyeShieldDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
