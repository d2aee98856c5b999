/*
 * Hosts CoursesTaskFragment as the only fragment of the activity. It wraps onCreate and onPause
 * with the ActivityInfo start and end trace calls and logs onPause and onDestroy. The class opts
 * out of the SDK's automatic screen-view event and supplies screen properties through
 * ScreenAutoTracker.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.garrora.sylanix.fragments.CoursesTaskFragment;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageNameMap;

import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class CoursesTaskActivity extends SingleFragmentActivity implements ScreenAutoTracker {
    @Override
    protected Fragment createFragment() {
        Fragment fragment = CoursesTaskFragment.newInstance();
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        MLogUtils.d("CoursesTaskActivity  onPause");
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLogUtils.d("CoursesTaskActivity  onDestroy");
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Looks up the page title by the class's simple name. When no title is mapped, null is
        // returned and no properties are supplied.
        String desc = PageNameMap.getInstance().getPageName(getClass().getSimpleName());
        if (desc != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$title", desc)
                    .put("$screen_name", getClass().getName());

            return jsonObject;
        }
        return null;
    }

    @Override
    public String getScreenUrl() {
        return null;
    }
}
