package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The course pages the home page opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** J19: from the course list, a locked level says so; an open one goes back as the chosen level. */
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
}
