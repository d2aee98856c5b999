/*
 * Base for activities that host one fragment, supplied by createFragment, in a container. It also
 * pauses and resumes the app's alarms along with the activity and supplies screen-tracking
 * properties from a page-name map.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.PageNameMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SingleFragmentActivity extends BaseActivity implements ScreenAutoTracker {

    protected abstract Fragment createFragment();

    /**
     * Subclasses may override this; the layout must still contain fragment_container.
     */
    protected int getLayoutResId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // After recreation the FragmentManager has already restored the fragment, so
        // createFragment runs only on first creation and no duplicate is added.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with pauseAlarm in onPause, so alarm handling follows whether this activity is in
        // the foreground.
        AlarmManagerUtil.getInstance().resumeAlarm(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AlarmManagerUtil.getInstance().pauseAlarm(this);
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    /**
     * Returns the mapped page title and the full class name for the screen-view event, or null
     * when the simple class name has no mapping.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        String title = PageNameMap.getInstance().getPageName(this.getClass().getSimpleName());
        if (title != null) {
            JSONObject properties = new JSONObject();
            properties.put("$title", title)
                    .put("$screen_name", this.getClass().getName());
            return properties;
        }
        return null;
    }
}
