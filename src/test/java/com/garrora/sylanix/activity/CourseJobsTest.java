package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.abctimesdk.view.NewVodPlayerActivity;
import com.garrora.device.DeviceRunner;
import com.garrora.faceroom.NewPartnerClass;
import com.garrora.abcutils.webproxy.HttpProxyServer;
import com.garrora.abcutils.webproxy.SDcardUtils;
import com.garrora.speech.offline.TalOfflineSpeech;
import com.garrora.speechevaluator.SpeechManager;
import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The course pages the home page opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** From the course list, a locked level says so; an open one goes back as the chosen level. */
    @Test
    public void levelPickerReturnsAnOpenLevel() throws Exception {
        server.signIn("13800000120");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("currentLevel", 1);
        args.put("routeName", "courselist");
        flutter("callHourLevelPage", args);
        Intent picker = nextStarted();
        assertEquals(CourseHourLevelActivity.class.getName(), picker.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(CourseHourLevelActivity.class, picker).setup().get();
        RecyclerView levels = a.findViewById(R.id.hour_level_recyclerView);
        await(() -> {
            levels.measure(0, 0);
            levels.layout(0, 0, 4000, 2000);
            return levels.getChildCount() == 6;
        });
        tap(levels.getChildAt(2));
        assertTrue(ShadowToast.showedToast("学完前面的级别才可以解锁哦～"));
        tap(levels.getChildAt(0));
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("skuLevel", 0));
    }

    /** The recorded lesson 501 opened from the home page as far as its courseware page loading; returns the page's web view. */
    private DWebView openLesson() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        flutter("callVodClass", java.util.Collections.singletonMap("sessionInfo", "{\"id\":501,\"class_hour_id\":50,\"content_id\":9001,"
                + "\"type\":1,\"vid\":\"vid-501\",\"learn_report\":\"https://courses.vendor.example/report.html\",\"slide_url\":\"https://courses.vendor.example/h5/lesson501.html\",\"event_url\":"
                + "\"http://127.0.0.1:" + server.backend.port() + "/files/lesson-9001-events.json\",\"video_duration\":60000}"));
        tap(BackendRule.dialogWith(R.id.dialog_mobile_data_warn_confirm).findViewById(R.id.dialog_mobile_data_warn_confirm));
        Intent lesson = nextStarted();
        assertEquals(NewVodPlayerActivity.class.getName(), lesson.getComponent().getClassName());
        DWebView web = Robolectric.buildActivity(NewVodPlayerActivity.class, lesson).setup().get().findViewById(com.garrora.abctimesdk.R.id.webView);
        await(() -> web.getUrl() != null);
        return web;
    }

    /** A recorded lesson from the home page: its events reach the page on time, a read question is scored from
     *  the microphone, and the lesson's time, score and stars reach the backend. */
    @Test
    public void recordedLessonPlaysItsEventsAndIsReported() throws Exception {
        server.signIn("13800000121");
        DWebView web = openLesson();
        // the video is prepared and holds its first frame
        ShadowLooper.idleMainLooper();
        web.callJavaMethod("echo.courseLoaded", new JSONObject("{status:1}"), null);
        web.callJavaMethod("echo.setCourseProgress", new JSONObject("{progress:0}"), null);
        web.callJavaMethod("echo.playFTAVideo", new JSONObject("{seekTime:0}"), null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        String calls = ContentJobsTest.calls(web);
        assertTrue(calls, calls.indexOf("jumpQuestion [1]") < calls.indexOf("enableAnswer [11]") && calls.indexOf("jumpQuestion [1]") >= 0);
        // the page says question 11 is read aloud; the engine, set up as the lesson opened, hears the microphone
        ContentJobsTest.speechSetUp(SpeechManager.class);
        TalOfflineSpeech.setInputFile(ContentJobsTest.sound(6000));
        int enable = 0;
        while (!web.getHandlerCalls().get(enable).method.equals("enableAnswer")) {
            enable++;
        }
        web.answerHandler(enable, new JSONObject("{timeout:'20',type:'read',read_content:'hello',read_type:'1'}"));
        await(() -> ContentJobsTest.calls(web).split("getVolume", -1).length > 20);
        // stop.test at 14 s stops the recording; the final score goes to the page
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(() -> ContentJobsTest.calls(web).contains("stopRecord [{\"result\":1,\"score\":100,"));
        ContentJobsTest.speechEnded();
        web.callJavaMethod("echo.uploadScore", new JSONObject("{tid:11,num:3}"), null);
        // the video ends: the lesson is left, its time and end go to the backend, and the page shows its end
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        await(() -> ContentJobsTest.calls(web).contains("showPopupPage [endpage, ]"));
        web.callJavaMethod("echo.reportClassDuration", new JSONObject("{ttStarNum:3,ttActTimes:1}"), null);
        String stats = BackendRule.statsWith("\"total_stars\":3");
        assertTrue(stats, stats.contains("\"learn_duration\":1") && stats.contains("\"total_stars\":3"));
    }

    /** A lesson left midway (back, then leave) is resumed where it was left: the page is told the position; a vote's results asked for before any vote list each option at 0. */
    @Test
    public void recordedLessonResumesWhereItWasLeft() throws Exception {
        server.signIn("13800000125");
        DWebView web = openLesson();
        ShadowLooper.idleMainLooper();
        web.callJavaMethod("echo.courseLoaded", new JSONObject("{status:1}"), null);
        web.callJavaMethod("echo.playFTAVideo", new JSONObject("{seekTime:0}"), null);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        Activity lesson = (Activity) web.getContext();
        lesson.onBackPressed();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(lesson.isFinishing());
        DWebView again = openLesson();
        ShadowLooper.idleMainLooper();
        String[] ready = new String[1];
        again.callJavaMethod("echo.classReady", new JSONObject(), value -> ready[0] = String.valueOf(value));
        await(() -> ready[0] != null);
        assertEquals("{\"seekTime\":9}", ready[0]);
        String[] votes = new String[1];
        again.callJavaMethod("echo.getVoteData", new JSONObject("{items:'a,b'}"), value -> votes[0] = String.valueOf(value));
        await(() -> votes[0] != null);
        assertTrue(votes[0], votes[0].contains("\"options\":{\"a\":0,\"b\":0}"));
    }

    /** Clearing the app's caches fetches the courseware package anew; the lesson's page is then served from it on
     *  this phone. */
    @Test
    public void offlineCoursewareServesTheLessonPage() throws Exception {
        server.signIn("13800000122");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        flutter("clearAppCache", null);
        File page = new File(SDcardUtils.getFileCachePath(RuntimeEnvironment.getApplication(), SDcardUtils.WEBVIEW_CACHE_PATH), "aiCourseware/lesson501.html");
        // the downloader reports to the page on the main thread at its own pace
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            DeviceRunner.startServices(RuntimeEnvironment.getApplication());
            return page.isFile();
        });
        DWebView web = openLesson();
        assertEquals("http://127.0.0.1:5000/lesson501.html?playType=1&channelId=10000", web.getUrl());
        try (InputStream in = new URL(web.getUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>Lesson 501</title>"));
        } finally {
            HttpProxyServer.getInstance().stopServer();
        }
    }

    /** The AI partner class 601 (these fields added to its session) opened from the home page; returns its page. */
    private NewPartnerClass openAiClass(String fields, int classType) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("sessionInfo", "{" + fields + "\"id\":601,\"class_hour_id\":60,\"content_id\":9101,\"type\":8,\"lesson_ai1v2_id\":7001,\"slide_url\":"
                + "\"https://courses.vendor.example/h5/ai7001.html\",\"story_board\":\"http://127.0.0.1:" + server.backend.port() + "/files/storyboard-7001.json\"}");
        args.put("classType", classType);
        flutter("callAIClass", args);
        tap(BackendRule.dialogWith(R.id.dialog_mobile_data_warn_confirm).findViewById(R.id.dialog_mobile_data_warn_confirm));
        Intent room = nextStarted();
        assertEquals(NewPartnerClass.class.getName(), room.getComponent().getClassName());
        return Robolectric.buildActivity(NewPartnerClass.class, room).setup().get();
    }

    /** An AI partner class from the home page: its story board is fetched, the class page plays an activity video
     *  to its end, a read-aloud answer is scored, and the class's time and stars reach the backend. */
    @Test
    public void aiPartnerClassRunsAndIsReported() throws Exception {
        server.signIn("13800000123");
        NewPartnerClass page = openAiClass("", 1);
        DWebView web = page.findViewById(R.id.main_window_mode);
        web.callJavaMethod("echo.courseLoaded", new JSONObject(), null);
        web.callJavaMethod("echo.setCourseProgress", new JSONObject("{progress:0}"), null);
        web.callJavaMethod("echo.playActivityVideo", new JSONObject("{activityId:1,playTime:'0'}"), null);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        String calls = ContentJobsTest.calls(web);
        assertTrue(calls, calls.contains("videoFirstFrame [{\"duration\":60.0,\"activityId\":1}]") && calls.contains("videoPlayCompleted"));
        ContentJobsTest.speechSetUp(SpeechManager.class);
        TalOfflineSpeech.setInputFile(ContentJobsTest.sound(6000));
        // the screen is recorded while the child reads
        String video = "AIClass/video/601_1.mp4";
        web.callJavaMethod("echo.startVideoRecord", new JSONObject("{path:'" + video + "',url:'http://127.0.0.1:" + server.backend.port()
                + "/" + video + "',type:0,tid:1}"), null);
        web.callJavaMethod("echo.startRecord", new JSONObject("{type:'read',read_content:'red and blue',read_type:'1',timeout:'10',tid:1}"), null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        await(() -> ContentJobsTest.calls(web).split("getVolume", -1).length > 20);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(() -> ContentJobsTest.calls(web).contains("stopRecord [{\"result\":1,\"score\":100,"));
        ContentJobsTest.speechEnded();
        // the recording ends: its file is stored, and saved and reported as a class event
        web.callJavaMethod("echo.endVideoRecord", new JSONObject(), null);
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return server.backend.kept("event").contains("\"event_type\":2");
        });
        assertTrue(server.backend.kept("save").contains("\"screen_rec_video_url\":\"http://127.0.0.1:" + server.backend.port() + "/" + video));
        HttpURLConnection stored = (HttpURLConnection) new URL("http://127.0.0.1:" + server.backend.port() + "/" + video).openConnection();
        assertTrue(stored.getResponseCode() == 200 && stored.getContentLength() > 0);
        // the group photo of activity 2: the picture is stored and reported as a class event, then the page hears it is done
        web.callJavaMethod("echo.playActivityVideo", new JSONObject("{activityId:2,playTime:'0'}"), null);
        web.callJavaMethod("echo.startTakePhotoPreview", new JSONObject("{x:120,y:80,w:240,h:180,previewBackground:'http://127.0.0.1:"
                + server.backend.port() + "/files/carousel-2.png'}"), null);
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            DeviceRunner.surfaces(page.getWindow().getDecorView());
            return page.findViewById(R.id.photo_preview).getVisibility() == View.VISIBLE;
        });
        // the camera window, moved into the preview, has its surface; the photo waits for the camera's next frame
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DeviceRunner.surfaces(page.getWindow().getDecorView());
        web.callJavaMethod("echo.startTakePhoto", new JSONObject(), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.photo_preview).getVisibility());
        assertTrue(DeviceRunner.preview(page, "stubs/backend/data/files/carousel-2.png"));
        await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return ContentJobsTest.calls(web).contains("takePhotoFinish");
        });
        web.callJavaMethod("echo.reportClassDuration", new JSONObject("{totalClassTime:120,isCompleted:true,ttStarNum:4,ttActTimes:2}"), null);
        String stats = BackendRule.statsWith("\"total_stars\":4");
        assertTrue(stats, stats.contains("\"learn_duration\":2") && stats.contains("\"total_stars\":4"));
    }

    /** With a partner (a guest in the session), the class joins the RTC room once its page has loaded; the partner's
     *  video replaces the cover, and the partner's messages reach the page. */
    @Test
    public void aiClassWithAPartnerJoinsTheRtcRoom() throws Exception {
        server.signIn("13800000124");
        NewPartnerClass page = openAiClass("\"guest_uid\":100777,\"guest_name\":\"Amy\",\"room_id\":88,", 2);
        DWebView web = page.findViewById(R.id.main_window_mode);
        web.callJavaMethod("echo.courseLoaded", new JSONObject(), null);
        web.callJavaMethod("echo.removeLoadPage", new JSONObject(), null);
        TRTCCloud rtc = TRTCCloud.sharedInstance(page);
        View cover = page.findViewById(R.id.cover_partner_mode);
        await(() -> {
            rtc.simulateRemoteUserEnter("100777");
            return cover.getVisibility() == View.GONE;
        });
        rtc.simulateRecvCustomCmdMsg("100777", 1, 1, "hello".getBytes());
        ShadowLooper.idleMainLooper();
        assertTrue(ContentJobsTest.calls(web).contains("receiveMsg [{\"msg\":\"hello\""));
    }
}
