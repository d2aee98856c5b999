package com.garrora.sylanix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garrora.sylanix.activity.HourFlutterActivity;
import com.garrora.sylanix.bean.DismissIPSLoadingBean;
import com.garrora.sylanix.event.IpsLastPosUpdateEvent;
import com.garrora.sylanix.event.ScoreUpdateEvent;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs in the app's main process and serves the IPS page (its own process): it hands over the
 * signed-in user and turns the page's score and position reports into events for the pages here.
 */
public class ScoreUpdateService extends Service {

    private final ScoreController.Stub mBinder = new ScoreController.Stub() {
        @Override
        public String getToken() {
            return BeanUtils.getToken();
        }

        @Override
        public long getUid() {
            return BeanUtils.getUid();
        }

        @Override
        public String getUserInfo() {
            return BeanUtils.getUserDataInfo();
        }

        @Override
        public String getTraceId() {
            return HourFlutterActivity.IPSTraceId;
        }

        @Override
        public void addScoreBean(ScoreBean bean) {
            MLogUtils.d("addScoreBean:" + bean);
            EventBus.getDefault().post(bean);
        }

        @Override
        public void updateIPSLessonScore(int lessonId, int tid, int score) {
            MLogUtils.d("updateIPSLessonScore lessonId:" + lessonId + ", tid:" + tid + ", score:" + score);
            EventBus.getDefault().post(new ScoreUpdateEvent(tid, score));
        }

        @Override
        public void updateLastPos(int id) {
            EventBus.getDefault().post(new IpsLastPosUpdateEvent(id));
        }

        @Override
        public void setEyeshieldAlarmState(boolean isOpen) {
            if (isOpen) {
                AlarmManagerUtil.getInstance().resumeAlarm(ScoreUpdateService.this);
            } else {
                AlarmManagerUtil.getInstance().pauseAlarm(ScoreUpdateService.this);
            }
        }
    };

    /**
     * The IPS page is up: the loading shown by the page that opened it can go.
     */
    @Override
    public IBinder onBind(Intent intent) {
        EventBus.getDefault().post(new DismissIPSLoadingBean());
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DismissIPSLoadingBean bean = new DismissIPSLoadingBean();
        bean.isClose = true;
        EventBus.getDefault().post(bean);
        return super.onUnbind(intent);
    }
}
