package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.faceroom.NewPartnerClass;
import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.tutorroom.player.ReplayActivity;
import com.garrora.tutorroom.view.TutorClassRoom;
import com.tencent.trtc.TRTCCloud;
import com.garrora.sylanix.R;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.callback.OnRequestStrictListener;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The course task list the home page opens, and the pages its cards open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskJobsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** The signed-in user redeems this code (a course held). */
    static void redeem(String code) throws InterruptedException {
        String[] done = new String[1];
        UserBiz.obtain().requestSkuCodeSeat(code, new OnRequestStrictListener() {
            public void requestSuccess(String result) {
                done[0] = result;
            }

            public void requestFailed(int code, String msg) {
                done[0] = msg;
            }

            public void requestBusinessFailed(int code, String msg) {
                done[0] = msg;
            }
        });
        await(() -> done[0] != null);
    }

    /** The course list of sku 11 (level 1) opened from the home page, its cards shown. */
    static Activity openCourse(int sku) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        flutter("getOldCourselist", Collections.singletonMap("data", "{\"sku_id\":" + sku + ",\"level\":1,\"type\":0}"));
        Intent list = nextStarted();
        assertEquals(CoursesTaskActivity.class.getName(), list.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(CoursesTaskActivity.class, list).setup().get();
        await(() -> shown(a, R.id.courses_task_recyclerView) > 0);
        return a;
    }

    /** The items a list lays out on a wide screen. */
    static int shown(Activity a, int list) {
        RecyclerView r = a.findViewById(list);
        r.measure(0, 0);
        r.layout(0, 0, 40000, 1000);
        return r.getChildCount();
    }

    /** Taps the item at this position of a list; returns the page it opens, if any. */
    static void tapItem(Activity a, int list, int position) {
        shown(a, list);
        tap(((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView);
    }

    /** A held course shows its two units and the current one's cards; a card opens its page, a tutor class
     *  a week ahead and a unit not yet open say so. */
    @Test
    public void heldCourseShowsUnitsAndGates() throws Exception {
        server.signIn("13800000171");
        redeem("SYLL1A7K2M");
        Activity a = openCourse(11);
        assertEquals(2, shown(a, R.id.courses_task_menu_recyclerView));
        assertEquals("Unit 1 Colours", ((TextView) a.findViewById(R.id.courses_task_unit_name)).getText().toString());
        assertEquals(10, shown(a, R.id.courses_task_recyclerView));
        tapItem(a, R.id.courses_task_recyclerView, 1);
        Intent ips = nextStarted();
        assertEquals(IPSDetailActivity.class.getName(), ips.getComponent().getClassName());
        assertEquals(1102, ips.getIntExtra("ipsLessonId", 0));
        tapItem(a, R.id.courses_task_recyclerView, 8);
        assertTrue(ShadowToast.showedToast("上课前10分钟才能进入教室哦～"));
        tapItem(a, R.id.courses_task_recyclerView, 9);
        assertTrue(ShadowToast.showedToast("需要学习完前面的课才可以解锁这里哦~"));
        tapItem(a, R.id.courses_task_menu_recyclerView, 1);
        await(() -> shown(a, R.id.courses_task_recyclerView) == 2);
        RecyclerView menu = a.findViewById(R.id.courses_task_menu_recyclerView);
        assertEquals(View.GONE, menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.course_menu_item_iv_status).getVisibility());
        tapItem(a, R.id.courses_task_recyclerView, 0);
        assertTrue(ShadowToast.showedToast("这里还没有到学习时间哦~"));
    }

    /** A visitor is asked to log in before a card opens; the login page comes from the prompt. */
    @Test
    public void visitorIsAskedToLogIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class, BackendRule.agreeAtFirstStart()).setup().get();
        tap(login.findViewById(R.id.user_protol));
        tap(login.findViewById(R.id.login_btn_skip));
        nextStarted();
        Activity a = openCourse(11);
        tapItem(a, R.id.courses_task_recyclerView, 0);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("这里需要登录才可以学习哦～", shadowOf(prompt).getMessage().toString());
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent page = nextStarted();
        assertEquals(LoginActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("center", page.getStringExtra("from"));
    }

    /** A course not held leads a card to its sales page. */
    @Test
    public void courseNotHeldLeadsToItsSalesPage() throws Exception {
        server.signIn("13800000172");
        Activity a = openCourse(12);
        tapItem(a, R.id.courses_task_recyclerView, 0);
        Intent sales = nextStarted();
        assertEquals(WebHorizonActivity.class.getName(), sales.getComponent().getClassName());
        assertTrue(sales.getStringExtra("salesH5"), sales.getStringExtra("salesH5").endsWith("/h5/shop?sku=12"));
    }

    /** Taps the card at this position; returns the page it opens once the mobile data warning (if any) is agreed to. */
    static Intent openCard(Activity a, int position) throws InterruptedException {
        tapItem(a, R.id.courses_task_recyclerView, position);
        ShadowLooper.idleMainLooper();
        Dialog warning = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.dialog_mobile_data_warn_confirm) != null)
                .findFirst().orElse(null);
        if (warning != null) {
            tap(warning.findViewById(R.id.dialog_mobile_data_warn_confirm));
        }
        return nextStarted();
    }

    /** A speaking card's question list shows the stars held; a question opens the exercise, whose stars reach the list. */
    @Test
    public void questionListShowsStarsAndOpensTheExercise() throws Exception {
        server.signIn("13800000173");
        redeem("SYLL1A7K2M");
        Intent ips = openCard(openCourse(11), 1);
        Activity list = Robolectric.buildActivity(IPSDetailActivity.class, ips).setup().get();
        TextView stars = list.findViewById(R.id.ips_detail_tv_stars_number);
        await(() -> shown(list, R.id.ips_detail_recyclerView) == 3);
        assertEquals("0/9", stars.getText().toString());
        tapItem(list, R.id.ips_detail_recyclerView, 1);
        Intent exercise = nextStarted();
        assertEquals(IPSWebActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals(11022, exercise.getIntExtra("topicId", 0));
        IPSWebActivity page = Robolectric.buildActivity(IPSWebActivity.class, exercise).setup().get();
        BaseWebview web = page.findViewById(R.id.ips_dwebView);
        web.callJavaMethod("ips.ipsLoaded", new JSONObject("{status:2}"), null);
        web.callJavaMethod("ips.uploadScore", new JSONObject("{tid:11022,starNumber:2}"), null);
        await(() -> stars.getText().toString().equals("2/9"));
        page.finish();
        String stats = BackendRule.statsWith("\"total_stars\":2");
        assertTrue(stats, stats.contains("\"total_stars\":2"));
    }

    /** A tutor class starting in 5 minutes joins its room with the backend's signature; the teacher (played by the
     *  runner's RTC stand-in) is shown while in the room. */
    @Test
    public void tutorClassJoinsWithTheTeacher() throws Exception {
        server.signIn("13800000174");
        redeem("SYLL1A7K2M");
        Intent room = openCard(openCourse(11), 5);
        assertEquals(TutorClassRoom.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getStringExtra("user_sig").matches("[0-9a-f]{32}"));
        Activity a = Robolectric.buildActivity(TutorClassRoom.class, room).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(com.garrora.tutorroom.R.id.loading_view).getVisibility());
        TRTCCloud rtc = TRTCCloud.sharedInstance(a);
        ViewGroup teacher = a.findViewById(com.garrora.tutorroom.R.id.teacher_video);
        rtc.simulateRemoteUserEnter("8001");
        assertEquals("video of 8001", ((TextView) teacher.getChildAt(0)).getText().toString());
        rtc.simulateRemoteUserExit("8001");
        assertEquals(0, teacher.getChildCount());
    }

    /** A held tutor class's replay plays, pauses, seeks; leaving it reports the time watched, which the backend counts. */
    @Test
    public void replayPlaysAndItsTimeReachesTheBackend() throws Exception {
        server.signIn("13800000175");
        redeem("SYLL1A7K2M");
        Intent replay = openCard(openCourse(11), 7);
        assertEquals(ReplayActivity.class.getName(), replay.getComponent().getClassName());
        ReplayActivity a = Robolectric.buildActivity(ReplayActivity.class, replay).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        tap(a.findViewById(com.garrora.tutorroom.R.id.play));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        SeekBar timeline = a.findViewById(com.garrora.tutorroom.R.id.timeline);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(timeline).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(timeline);
        timeline.setProgress(50);
        drag.onStopTrackingTouch(timeline);
        tap(a.findViewById(com.garrora.tutorroom.R.id.play));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        a.onBackPressed();
        String stats = BackendRule.statsWith("\"learn_duration\":1");
        assertTrue(stats, stats.contains("\"learn_duration\":1"));
    }

    /** Learning time that fails to upload (no network) is kept in the database and sent when the list opens again. */
    @Test
    public void learningTimeNotUploadedIsSentLater() throws Exception {
        server.signIn("13800000176");
        redeem("SYLL1A7K2M");
        Intent replay = openCard(openCourse(11), 7);
        ReplayActivity a = Robolectric.buildActivity(ReplayActivity.class, replay).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtils.LOCAL_SP, Context.MODE_PRIVATE);
        String host = settings.getString(Constant.Proxy_IP_Text, "");
        settings.edit().putString(Constant.Proxy_IP_Text, "http://127.0.0.1:9").commit();
        a.onBackPressed();
        await(() -> ShadowToast.showedToast("学习数据上传失败，请检查网络是否通畅"));
        assertEquals(1, SylaNixApplication.getDaoInstant().getSessionDbBeanDao().loadAll().size());
        settings.edit().putString(Constant.Proxy_IP_Text, host).commit();
        openCourse(11);
        await(() -> SylaNixApplication.getDaoInstant().getSessionDbBeanDao().loadAll().isEmpty());
        String stats = BackendRule.statsWith("\"learn_duration\":1");
        assertTrue(stats, stats.contains("\"learn_duration\":1"));
    }

    /** An AI class card fetches its story board first, then opens the class. */
    @Test
    public void aiClassCardPreloadsItsScript() throws Exception {
        server.signIn("13800000177");
        redeem("SYLL1A7K2M");
        Intent ai = openCard(openCourse(11), 4);
        assertEquals(NewPartnerClass.class.getName(), ai.getComponent().getClassName());
        assertTrue(ai.getStringExtra("story_board"), ai.getStringExtra("story_board").endsWith("/files/storyboard-7001.json"));
    }
}
