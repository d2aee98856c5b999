package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.simpleplayer.SimplePlayerActivity;
import com.garrora.simpleplayer.simpleplayer.SimpleManager;
import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.biz.CoursesBiz;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.utils.SpeechImpl;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.wxapi.WXEntryActivity;
import com.garrora.speech.offline.TalOfflineSpeech;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import wendu.dsbridge.DWebView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The picture books, videos and exercises the home page opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** A list page's recycler view, laid out, once it holds this many items. */
    static RecyclerView items(RecyclerView list, int count) throws InterruptedException {
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 4000, 2000);
            return list.getChildCount() == count;
        });
        return list;
    }

    /** The picture-book list the home page opens. */
    static Activity books() throws InterruptedException {
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        flutter("routeToNativePage", Collections.singletonMap("pageId", 43));
        return Robolectric.buildActivity(ReadContentActivity.class, nextStarted()).setup().get();
    }

    /** Two seconds of 16 kHz mono sound as the microphone gives it: a tone of this amplitude (0 is silence). */
    static File sound(int amplitude) throws IOException {
        return sound(amplitude, 2000);
    }

    /** Two seconds of sound whose first milliseconds given are the tone, the rest silence. */
    static File sound(int amplitude, int toneMillis) throws IOException {
        File f = File.createTempFile("mic", ".wav");
        ByteBuffer b = ByteBuffer.allocate(44 + 64000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 64000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(64000);
        for (int i = 0; i < 32000; i++) {
            b.putShort((short) (i < toneMillis * 16 ? amplitude * Math.sin(2 * Math.PI * 220 * i / 16000) : 0));
        }
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** The page's recording of "big and small" from this microphone sound, stopped once all of it is heard; returns the page's calls. */
    static String readAloud(BaseWebview web, File mic) throws Exception {
        web.callJavaMethod("read.readStart", new JSONObject(), null);
        return record(web, "read", "{id:q1,content:'big and small',type:'1',timeout:10,count:1}", mic);
    }

    /** The page (of this bridge namespace) records from this microphone sound until all of it is heard; returns the page's calls. */
    static String record(BaseWebview web, String namespace, String start, File mic) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        speechSetUp(SpeechImpl.class);
        TalOfflineSpeech.setInputFile(mic);
        web.callJavaMethod(namespace + ".startRecord", new JSONObject(start), null);
        // the recorder gives the two seconds in real time, a tenth of a second at a time
        await(() -> calls(web).split("getVolume", -1).length > 20);
        web.callJavaMethod(namespace + ".stopRecord", new JSONObject("{id:q1}"), null);
        await(() -> calls(web).contains("stopRecord"));
        speechEnded();
        return calls(web);
    }

    /** Waits until no thread is in this class's initSpeech (a page sets the engine up on a thread of its own as it opens). */
    static void speechSetUp(Class<?> engine) throws InterruptedException {
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> f.getClassName().equals(engine.getName()) && f.getMethodName().equals("initSpeech")));
    }

    /** Waits until the engine's threads end, once its last result is out (one left running would outlive the test). */
    static void speechEnded() throws InterruptedException {
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("SpeechRecognizerThread") || t.getName().equals("TalOfflineSpeech")));
    }

    static String calls(DWebView web) {
        StringBuilder s = new StringBuilder();
        for (DWebView.HandlerCall c : new ArrayList<>(web.getHandlerCalls())) {
            s.append(c.method).append(' ').append(Arrays.toString(c.args)).append('\n');
        }
        return s.toString();
    }

    /** A book read aloud is scored from the microphone's sound; the audio is stored, and the list counts the reading. */
    @Test
    public void bookIsReadAloudAndScored() throws Exception {
        server.signIn("13800000131");
        Activity list = books();
        RecyclerView shelf = items(list.findViewById(R.id.read_detail_recyclerView), 2);
        tap(shelf.getChildAt(0));
        Intent reading = nextStarted();
        assertEquals(ReadWebActivity.class.getName(), reading.getComponent().getClassName());
        ActivityController<ReadWebActivity> page = Robolectric.buildActivity(ReadWebActivity.class, reading).setup();
        BaseWebview web = page.get().findViewById(R.id.read_dwebView);
        assertTrue(readAloud(web, sound(6000)).contains("stopRecord [{\"result\":1,\"score\":100"));
        web.callJavaMethod("read.requestUpload", new JSONObject("{needUplaod:true}"), null);
        await(() -> calls(web).contains("recordComplete [{\"id\":\"q1\",\"url\":\"https"));
        URL audio = new URL("http://127.0.0.1:" + server.backend.port() + "/read/Android/301/" + UserBiz.obtain().getUid() + "_301_q1.mp3");
        assertEquals(200, ((HttpURLConnection) audio.openConnection()).getResponseCode());
        web.callJavaMethod("read.setReadScore", new JSONObject("{score:100}"), null);
        page.pause().stop().destroy();
        TextView readings = items(books().findViewById(R.id.read_detail_recyclerView), 2).getChildAt(0).findViewById(R.id.read_main_item_tv_number);
        await(() -> readings.getText().toString().equals("1"));
    }

    /** A silent microphone scores nothing, and the page hears the engine's no-voice code. */
    @Test
    public void silenceScoresNothing() throws Exception {
        server.signIn("13800000133");
        tap(items(books().findViewById(R.id.read_detail_recyclerView), 2).getChildAt(0));
        BaseWebview web = Robolectric.buildActivity(ReadWebActivity.class, nextStarted()).setup().get().findViewById(R.id.read_dwebView);
        String calls = readAloud(web, sound(0));
        assertTrue(calls, calls.contains("evaluatingResultCode [{\"code\":1}]"));
        assertTrue(calls, calls.contains("stopRecord [{\"result\":1,\"score\":0,"));
        // a microphone that can't be read ends the recording, scoring nothing
        int scores = calls.split("stopRecord", -1).length;
        TalOfflineSpeech.setInputFile(new File("no-such-microphone.wav"));
        web.callJavaMethod("read.startRecord", new JSONObject("{id:q1,content:'big and small',type:'1',timeout:10,count:1}"), null);
        await(() -> calls(web).split("stopRecord", -1).length > scores);
        speechEnded();
    }

    /** A share-locked book asks for a share; WeChat's answer is reported, the unlock shows, and the book opens; a page's picture share reaches the chat as a picture. */
    @Test
    public void sharedBookIsUnlocked() throws Exception {
        server.signIn("13800000132");
        BackendRule.installWeChat();
        RecyclerView shelf = items(books().findViewById(R.id.read_detail_recyclerView), 2);
        tap(shelf.getChildAt(1));
        tap(BackendRule.dialogWith(R.id.btn_shareDialog_wechat).findViewById(R.id.btn_shareDialog_wechat));
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class, BackendRule.weChatAnswers(shared, "WXEntryActivity")).setup();
        BackendRule.dialogWith(R.id.read_btn_confirm).dismiss();
        await(() -> shelf.getChildCount() == 2 && shelf.getChildAt(1).findViewById(R.id.read_main_item_iv_vip).getVisibility() != View.VISIBLE);
        tap(shelf.getChildAt(1));
        assertEquals(ReadWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        // a web page shares its report as a picture to a chat
        WebJobsTest.webPage("http://127.0.0.1/h5/report").callJavaMethod("sylaNix.shareStudyReport", new JSONObject("{title:'r',description:'d',webUrl:'http://127.0.0.1/h5/report',thumb:'',type:1,channel:2,"
                + "base64Img:'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=='}"), null);
        SendMessageToWX.Req report = new SendMessageToWX.Req();
        report.fromBundle(nextStarted().getExtras());
        assertTrue(report.message.mediaObject instanceof WXImageObject);
        assertEquals(SendMessageToWX.Req.WXSceneSession, report.scene);
    }

    /** A speaking exercise from the home page: each question's stars and the badge reach the backend's learning totals. */
    @Test
    public void speakingExerciseIsScored() throws Exception {
        server.signIn("13800000134");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("ipsData", "{\"id\":501,\"type\":1,\"unit_id\":51,\"questions\":[{\"id\":5011},{\"id\":5012}]}");
        args.put("selectedBean", "{\"id\":5011}");
        flutter("callIPSDetail", args);
        Intent exercise = nextStarted();
        assertEquals(IPSWebActivity.class.getName(), exercise.getComponent().getClassName());
        IPSWebActivity page = Robolectric.buildActivity(IPSWebActivity.class, exercise).setup().get();
        BaseWebview web = page.findViewById(R.id.ips_dwebView);
        web.callJavaMethod("ips.ipsLoaded", new JSONObject("{status:2}"), null);
        String calls = record(web, "ips", "{tid:5011,content:'red and blue',type:'1',timeout:10,count:1}", sound(6000));
        assertTrue(calls, calls.contains("stopRecord [{\"result\":1,\"score\":100,"));
        // a weaker try at the next question, which reaches its first sentence only, ends with its own score
        web.getHandlerCalls().clear();
        calls = record(web, "ips", "{tid:5012,content:'red. blue and green',type:'1',timeout:10,count:1}", sound(6000, 600));
        assertTrue(calls, calls.contains("stopRecord [{\"result\":1,\"score\":25,"));
        web.callJavaMethod("ips.uploadScore", new JSONObject("{tid:5011,starNumber:3}"), null);
        web.callJavaMethod("ips.uploadScore", new JSONObject("{tid:5012,starNumber:2}"), null);
        web.callJavaMethod("ips.uploadBadge", new JSONObject("{badge:1}"), null);
        page.finish();
        String stats = BackendRule.statsWith("\"total_stars\":5");
        assertTrue(stats, stats.contains("\"speak_count\":2") && stats.contains("\"total_stars\":5"));
    }

    /** The videos of type 1, as the backend lists them for the signed-in user. */
    static String watchList() throws InterruptedException {
        return BackendRule.reply(listener -> new CoursesBiz().requestWatchList(1, () -> { }, listener));
    }

    /** A video plays in the player with the list less the locked VIP video; leaving reports it, and the list highlights it. */
    @Test
    public void videoPlaysAndIsReported() throws Exception {
        server.signIn("13800000130");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        flutter("routeToNativePage", Collections.singletonMap("pageId", 42));
        ActivityController<WatchContentActivity> page = Robolectric.buildActivity(WatchContentActivity.class, nextStarted()).setup();
        tap(items(page.get().findViewById(R.id.watch_content1_recyclerView), 3).getChildAt(1));
        Intent player = nextStarted();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(102, SimpleManager.getInstance().getItemId());
        assertFalse(SimpleManager.getInstance().getWatchData().contains("Colour Song"));
        ActivityController<SimplePlayerActivity> playing = Robolectric.buildActivity(SimplePlayerActivity.class, player).setup();
        items(playing.get().findViewById(R.id.video_list), 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView length = playing.get().findViewById(R.id.tv_seek_duration);
        await(() -> length.getText().toString().equals("01:00"));
        playing.pause();
        page.pause();
        // the report goes out as the page pauses; the list, asked again, highlights the video
        String list = watchList();
        for (int i = 0; !list.matches(".*\"id\":102,[^}]*\"highlight\":1.*") && i < 100; i++) {
            Thread.sleep(20);
            list = watchList();
        }
        assertTrue(list, list.matches(".*\"id\":102,[^}]*\"highlight\":1.*"));
    }
}
