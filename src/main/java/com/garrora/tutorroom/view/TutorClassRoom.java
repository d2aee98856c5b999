/*
 * Shows the lesson page in a DWebView and joins a TRTC room that sends this student's camera and
 * microphone. onCreate reads the launch extras, finds the views, loads lesson_url and calls
 * enterRoom last. From then on, the room listener does the rest: it hides the loading cover,
 * toasts errors, and places each remote user's video. The teacher's uid always uses the fixed
 * teacher view, and every other uid gets a view tagged with that uid in the student strip.
 * onDestroy stops the local media, leaves the room and detaches the listener before destroying the
 * web view.
 */
package com.garrora.tutorroom.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.tutorroom.R;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import wendu.dsbridge.DWebView;

/**
 * 1v1 live tutor class: the lesson page (lesson_url) with the teacher's video and the student's own
 * camera, over TRTC. TutorManager starts it with user_id, user_sig, room_id, teacher_id,
 * lesson_url and time_stamp. The loading cover goes once the room is entered. Other remote users'
 * videos go into the student strip.
 */
public class TutorClassRoom extends Activity {

    /**
     * Passed as the first TRTCParams argument in enterRoom.
     */
    private static final int TRTC_SDK_APP_ID = 0;
    /**
     * The protected fields are shared with subclasses; TutorFourClassRoom uses userId, webView,
     * mTRTCCloud and loadingView.
     */
    protected String userId;
    protected String teacherId;
    protected DWebView webView;
    protected TRTCCloud mTRTCCloud;
    protected View loadingView;
    private TXCloudVideoView teacherVideo;
    private LinearLayout studentVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole class, since a live lesson may go on without any
        // touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tutor_class_room);
        userId = getIntent().getStringExtra("user_id");
        teacherId = getIntent().getStringExtra("teacher_id");
        // room_id is read as an int that defaults to 0, and time_stamp is only logged here.
        LogUtils.d("tutor room " + getIntent().getIntExtra("room_id", 0) + " starts at " + getIntent().getStringExtra("time_stamp"));
        teacherVideo = findViewById(R.id.teacher_video);
        studentVideos = findViewById(R.id.student_videos);
        loadingView = findViewById(R.id.loading_view);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.lesson_web);
        // The lesson page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("lesson_url"));
        // Runs after every findViewById, so the views that listener callbacks touch are already
        // set when the first callback arrives.
        enterRoom();
    }

    private void enterRoom() {
        // sharedInstance gives one object shared by all callers, which is why onDestroy clears the
        // listener instead of leaving this activity attached.
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                LogUtils.d("tutor room error " + errCode + " " + errMsg);
                Toast.makeText(TutorClassRoom.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnterRoom(long result) {
                // Only a positive result hides the cover; zero or a negative result leaves it
                // showing.
                if (result > 0) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUserVideoAvailable(String uid, boolean available) {
                // For a non-teacher uid this finds the strip child tagged with that uid, which is
                // null the first time that user's video appears.
                TXCloudVideoView view = uid.equals(teacherId) ? teacherVideo : (TXCloudVideoView) studentVideos.findViewWithTag(uid);
                if (available) {
                    if (view == null) {
                        view = new TXCloudVideoView(TutorClassRoom.this);
                        view.setTag(uid);
                        // Width 0 with weight 1 makes all student views share the strip equally;
                        // for example, three students each get a third.
                        studentVideos.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    }
                    view.setUserId(uid);
                    mTRTCCloud.startRemoteView(uid, view);
                } else {
                    mTRTCCloud.stopRemoteView(uid);
                    // The teacher view belongs to the layout and is never removed. A uid that
                    // never had a view only gets stopRemoteView.
                    if (view != null && view != teacherVideo) {
                        studentVideos.removeView(view);
                    }
                }
            }
        });
        // true selects the front camera for the student's own preview.
        mTRTCCloud.startLocalPreview(true, (TXCloudVideoView) findViewById(R.id.self_video));
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.enterRoom(new TRTCCloudDef.TRTCParams(TRTC_SDK_APP_ID, userId, getIntent().getStringExtra("user_sig"),
                getIntent().getIntExtra("room_id", 0), "", ""), 0);
    }

    @Override
    protected void onDestroy() {
        // Local media stops and the room is left before the listener is cleared, so no later
        // callback reaches the finished activity.
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.stopLocalAudio();
        mTRTCCloud.exitRoom();
        mTRTCCloud.setListener(null);
        webView.destroy();
        super.onDestroy();
    }
}
