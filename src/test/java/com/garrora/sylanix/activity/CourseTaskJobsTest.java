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
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.callback.OnRequestStrictListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** J18, J22, J26: the course task list the home page opens, and the pages its cards open, against the backend stand-in. */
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

    /** J18: a held course shows its two units and the current one's cards; a card opens its page, a tutor class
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
        tapItem(a, R.id.courses_task_recyclerView, 0);
        assertTrue(ShadowToast.showedToast("这里还没有到学习时间哦~"));
    }

    /** J18: a course not held leads a card to its sales page. */
    @Test
    public void courseNotHeldLeadsToItsSalesPage() throws Exception {
        server.signIn("13800000172");
        Activity a = openCourse(12);
        tapItem(a, R.id.courses_task_recyclerView, 0);
        Intent sales = nextStarted();
        assertEquals(WebHorizonActivity.class.getName(), sales.getComponent().getClassName());
        assertTrue(sales.getStringExtra("salesH5"), sales.getStringExtra("salesH5").endsWith("/h5/shop?sku=12"));
    }
}
