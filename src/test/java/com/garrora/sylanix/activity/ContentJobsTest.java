package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.simpleplayer.SimplePlayerActivity;
import com.garrora.simpleplayer.simpleplayer.SimpleManager;
import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.biz.CoursesBiz;
import com.garrora.sylanix.callback.OnRequestListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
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

    /** J21: a video plays in the player with the list less the locked VIP video; leaving reports it, and the list highlights it. */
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
        String[] reply = new String[1];
        new CoursesBiz().requestWatchList(1, () -> reply[0] = "token", new OnRequestListener() {
            public void requestSuccess(String result) {
                reply[0] = result;
            }

            public void requestFailed(String message) {
                reply[0] = message;
            }
        });
        await(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("\"id\":102,\"video_type\":1,\"name\":\"ABC Song\""));
        assertTrue(reply[0], reply[0].matches(".*\"id\":102,.*?\"highlight\":1.*"));
    }
}
