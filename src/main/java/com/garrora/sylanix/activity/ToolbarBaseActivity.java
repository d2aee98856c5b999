/*
 * Base for activities with a toolbar above one fragment. onCreate installs the toolbar as the
 * action bar and puts the activity title in a custom title view when the layout has one. It then
 * adds the fragment from createFragment unless one was restored. Subclasses may change the title
 * or colour afterwards. The up button pops the fragment back stack or finishes the activity, and
 * screen tracking uses the page-name map.
 */
package com.garrora.sylanix.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageNameMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ToolbarBaseActivity extends BaseActivity implements ScreenAutoTracker {

  /**
   * Set in onCreate; setToolbarVisibility relies on onCreate having run.
   */
  private Toolbar mToolbar;
  private TextView mToolbarTitle;

  protected abstract Fragment createFragment();

  protected boolean isShowBacking() {
    return true;
  }

  /**
   * Another layout must still contain fragment_toolbar and toolbar_fragment_container, and may
   * contain toolbar_title.
   */
  protected int getLayoutResId() {
    return R.layout.toolbar_activity_fragment;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    // Setting the status bar colour needs API 21; the light flag gives dark status icons over the
    // transparent bar.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }
    mToolbar = (Toolbar) findViewById(R.id.fragment_toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
    // With a custom title view, the action bar's own title is hidden so the text does not show
    // twice. setFreezesText keeps a later title across recreation, when createFragment is not
    // called again.
    if (mToolbarTitle != null) {
      mToolbarTitle.setText(getTitle());
      mToolbarTitle.setFreezesText(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    FragmentManager fm = getSupportFragmentManager();
    Fragment fragment = fm.findFragmentById(R.id.toolbar_fragment_container);
    if (fragment == null) {
      // Runs after the title view is set up, so subclasses can call setToolBarTitle from
      // createFragment.
      fragment = createFragment();
      Log.i("SylaNixApplication", "fragment:" + fragment);
      fm.beginTransaction().add(R.id.toolbar_fragment_container, fragment).commit();
    }
  }

  public Toolbar getToolbar() {
    return (Toolbar) findViewById(R.id.fragment_toolbar);
  }

  public void setToolbarVisibility(boolean isVisible) {
    mToolbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Without a custom title view, the text goes to the toolbar's own title and the toolbar is
   * installed again as the action bar.
   */
  public void setToolBarTitle(CharSequence title) {
    if (mToolbarTitle != null) {
      mToolbarTitle.setText(title);
    } else {
      getToolbar().setTitle(title);
      setSupportActionBar(getToolbar());
    }
  }

  public void setToolBarColor(int color) {
    if (mToolbar != null) {
      mToolbar.setBackgroundColor(color);
    } else {
      getToolbar().setBackgroundColor(color);
      setSupportActionBar(getToolbar());
    }
  }

  /**
   * The navigation click calls onBackPressed, with the monitoring agent's enter and end calls
   * around it and the analytics click event in between.
   */
  void showBack() {
    getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, ToolbarBaseActivity.class);
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      Log.d("DetailParent", "getSupportFragmentManager().getBackStackEntryCount()=" + getSupportFragmentManager().getBackStackEntryCount());
      // Up pops one back-stack entry first; only with an empty stack does it close the activity.
      // The super call and menu tracking run in both cases.
      if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
        getSupportFragmentManager().popBackStack();
      } else {
        finish();
      }
    }
    boolean toReturn = super.onOptionsItemSelected(item);
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    return toReturn;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        String title = PageNameMap.getInstance().getPageName(this.getClass().getSimpleName());
        // Logs the lookup, so a page with no mapping shows title=null here.
        MLogUtils.d("getTrackProperties:getClass().getSimpleName()=" + this.getClass().getSimpleName() + ",title=" + title);
        if (title != null) {
            JSONObject properties = new JSONObject();
            properties.put("$title", title)
                    .put("$screen_name", this.getClass().getName());
            return properties;
        }
        return null;
    }
}
