package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static com.garrora.sylanix.activity.ContentJobsTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.module.vip.SecondVIPPageActivity;
import com.garrora.tutorroom.player.ReplayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The home page's VIP collections (J23), against the backend stand-in. */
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

    /** J23: the VIP card opens its collection: the card's header, the package's books (and the list's end), a book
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
}
