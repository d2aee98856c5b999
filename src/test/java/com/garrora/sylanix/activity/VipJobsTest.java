package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static com.garrora.sylanix.activity.ContentJobsTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.simpleplayer.SimplePlayerActivity;
import com.garrora.simpleplayer.simpleplayer.SimpleManager;
import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.module.vip.SecondVIPPageActivity;
import com.garrora.tutorroom.player.ReplayActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** The home page's VIP collections, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** The home page's card of this collection (data/vip.json) as its Dart side gives it. */
    static String card(int pkgId, int type) {
        return "{\"pkg_id\":" + pkgId + ",\"card_type\":" + type + ",\"level\":1,\"title\":\"绘本精选\",\"sub_title\":\"一月精选\",\"sub_title_eng\":\"Picture Books\"}";
    }

    /** The collection page the home page's VIP card opens. */
    static Activity collection(int pageIndex, int pkgId, int type) throws InterruptedException {
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("pageIndex", pageIndex);
        args.put("thirdData", card(pkgId, type));
        flutter("startSecondVIPPageActivity", args);
        return Robolectric.buildActivity(SecondVIPPageActivity.class, nextStarted()).setup().get();
    }

    /** The VIP card opens its collection: the card's header, the package's books (and the list's end), a book
     *  opening its read page, and the intro video its replay with the package's watermark. */
    @Test
    public void vipCollectionOpensItsItems() throws Exception {
        server.signIn("13800000190");
        Activity page = collection(0, 801, 43);
        assertEquals("Picture Books", ((TextView) page.findViewById(R.id.activity_second_vip_text_english)).getText().toString());
        tap(items(page.findViewById(R.id.activity_second_vip_recycler), 4).getChildAt(0));
        Intent reading = nextStarted();
        assertEquals(ReadWebActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(301, reading.getIntExtra("readId", 0));
        tap(page.findViewById(R.id.activity_second_vip_text_intro_icon));
        Intent replay = nextStarted();
        assertEquals(ReplayActivity.class.getName(), replay.getComponent().getClassName());
        assertTrue(replay.getStringExtra("url_replay").endsWith("/files/video-801.mp4"));
        assertTrue(replay.getStringExtra("watermark_replay").contains("carousel-1.png"));
    }

    /** The home page's route to the book list with a card is its recommend list: the card's title, the package's
     *  intro before its books; a book opens its read page, the intro its replay. */
    @Test
    public void recommendBookListShowsThePackage() throws Exception {
        server.signIn("13800000191");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("pageId", 43);
        args.put("params", card(801, 43));
        flutter("routeToNativePage", args);
        Activity list = Robolectric.buildActivity(ReadContentActivity.class, nextStarted()).setup().get();
        assertEquals("绘本精选", ((TextView) list.findViewById(R.id.activity_ips_third_title)).getText().toString());
        RecyclerView shelf = items(list.findViewById(R.id.read_detail_recyclerView), 4);
        tap(shelf.getChildAt(1));
        Intent reading = nextStarted();
        assertEquals(ReadWebActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(301, reading.getIntExtra("readId", 0));
        // back from the book, the list is the package's still
        shadowOf(list).receiveResult(reading, Activity.RESULT_OK, null);
        items(shelf, 4);
        tap(shelf.getChildAt(0).findViewById(R.id.item_ips_third_head_top_icon));
        assertTrue(nextStarted().getStringExtra("url_replay").endsWith("/files/video-801.mp4"));
        // the video list with a card: a video plays with the package's videos less the intro and the locked VIP ones
        args.put("pageId", 42);
        args.put("params", card(802, 42));
        flutter("routeToNativePage", args);
        Activity videos = Robolectric.buildActivity(WatchContentActivity.class, nextStarted()).setup().get();
        tap(items(videos.findViewById(R.id.watch_content1_recyclerView), 5).getChildAt(1));
        assertEquals(SimplePlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(101, SimpleManager.getInstance().getItemId());
        assertTrue(SimpleManager.getInstance().getWatchData().matches("\\[\\{\"id\":101,.*\\{\"id\":102,[^{]*\\]"));
    }

    /** A locked VIP book opens the package's activation page, not the book; once the VIP is activated there (its
     *  server side: a level 2 code redeemed), the page's answer reloads the collection and the book opens. */
    @Test
    public void lockedVipItemOpensTheActivationPage() throws Exception {
        server.signIn("13800000192");
        SecondVIPPageActivity page = (SecondVIPPageActivity) collection(0, 801, 43);
        RecyclerView list = items(page.findViewById(R.id.activity_second_vip_recycler), 4);
        tap(list.getChildAt(1));
        assertEquals("http://127.0.0.1:" + server.backend.port() + "/h5/vip?pkg_id=801", page.mNotifyWebview.getUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HttpURLConnection redeem = (HttpURLConnection) new URL("http://127.0.0.1:" + server.backend.port() + "/us/v1/users/sku/code/use").openConnection();
        redeem.setRequestProperty("Authorization", UserBiz.obtain().getToken());
        redeem.setDoOutput(true);
        redeem.getOutputStream().write("{\"code\":\"SYLL2B8N3P\"}".getBytes("UTF-8"));
        assertEquals(200, redeem.getResponseCode());
        page.mNotifyWebview.callJavaMethod("sylaNix.vipActivateResult", new JSONObject(), null);
        await(() -> {
            list.layout(0, 0, 4000, 2000);
            tap(list.getChildAt(1));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        assertEquals(303, nextStarted().getIntExtra("readId", 0));
    }

    /** Only phone and VIP accounts (types 2 and 3) open a collection's items: a visitor is asked to log in. */
    @Test
    public void visitorIsAskedToLogIn() throws Exception {
        BackendRule.agreeAtFirstStart();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.user_protol));
        tap(login.findViewById(R.id.login_btn_skip));
        nextStarted();
        Activity page = collection(1, 802, 42);
        tap(items(page.findViewById(R.id.activity_second_vip_recycler), 5).getChildAt(0));
        BackendRule.dialogWith(R.id.btn_loginDialog_phone);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
