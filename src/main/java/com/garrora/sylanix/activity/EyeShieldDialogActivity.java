/*
 * Shows a landscape eye-rest reminder screen with a single confirm button. On create it removes
 * the stored alarm time record. Each resume plays a reminder sound. The confirm button opens a
 * parent-verification dialog. Only a correct answer calls AlarmManagerUtil.setAlarm and closes the
 * screen; a wrong answer keeps it open.
 */
package com.garrora.sylanix.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.SoundPlayUtils;
import com.garrora.sylanix.widget.VerifyHorizonDialog;

public class EyeShieldDialogActivity extends BaseActivity {

    @BindView(R.id.btn_eyeshield_positive)
    Button mBtnConfirm;

    VerifyHorizonDialog mVerifyHorizonDialog;

    /**
     * Holds the activity itself so the dialog's answer listener can pass it to setAlarm.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyeshield_layout);
        ButterKnife.bind(this);

        BeanUtils.removeAlarmTimeRecord();

        mContext = this;

        // On API level 26 (Android 8.0) only, the orientation is left unspecified; every other
        // version is locked to landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Played in onResume, so the sound repeats each time the screen returns to the foreground.
        SoundPlayUtils.play(R.raw.eyeshield_remind);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @OnClick(R.id.btn_eyeshield_positive)
    void cofirmClick() {
        showParentCenterDialog();
    }

    /**
     * The dialog is kept in a field so onCorrected can dismiss it before finishing the activity.
     */
    void showParentCenterDialog() {
        mVerifyHorizonDialog = new VerifyHorizonDialog.Builder(this)
                .setMessage("请确认您是家长")
                .setAnswerListener(new VerifyHorizonDialog.Builder.OnAnswerListener() {
                    @Override
                    public void onWrongAnswer() {

                    }

                    @Override
                    public void onCorrected() {
                        mVerifyHorizonDialog.dismiss();
                        AlarmManagerUtil.getInstance().setAlarm(mContext);
                        finish();
                    }
                })
                .createDialog();

        mVerifyHorizonDialog.show();

        SoundPlayUtils.play(R.raw.eyeshield_unlock);
    }
}
