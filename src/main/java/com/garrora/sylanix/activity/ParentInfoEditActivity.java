/*
 * Shows the baby or parent information edit fragment chosen from the "page" extra and keeps a
 * reference to the fragment it created, so back presses can be passed to it. The same page type
 * sets the toolbar title and the analytics title. Any type other than "baby" gets the parent
 * fragment, though an unknown type leaves the toolbar title unset.
 */
package com.garrora.sylanix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.garrora.sylanix.fragments.InfoEditBabyFragment;
import com.garrora.sylanix.fragments.InfoEditParentFragment;

import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class ParentInfoEditActivity extends ToolbarBaseActivity implements ScreenAutoTracker
{
	private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;
	public static final String BABY = "baby";
	public static final String PARENT = "parent";

	/**
	 * Read from the "page" extra in onCreate; it is empty when there are no extras, which
	 * createFragment treats like PARENT.
	 */
	private String pageType;
	private final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
	private Context mContext;
	private InfoEditParentFragment mInfoEditParentFragment;
	private InfoEditBabyFragment mInfoEditBabyFragment;

	@Override
	protected Fragment createFragment()
	{
		// Only one of the two fragment fields is set per creation, and that field decides which
		// fragment receives back presses.
		if (pageType.equals(BABY))
		{
			mInfoEditBabyFragment = InfoEditBabyFragment.newInstance();
			return mInfoEditBabyFragment;
		}
		else if (pageType.equals(PARENT))
		{
			mInfoEditParentFragment = InfoEditParentFragment.newInstance();
			return mInfoEditParentFragment;
		}
		else
		{
			mInfoEditParentFragment = InfoEditParentFragment.newInstance();
			return mInfoEditParentFragment;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		// createFragment reads pageType, so it is read before super.onCreate. Without extras it
		// is empty.
		Bundle bundle = getIntent().getExtras();
		pageType = bundle != null ? bundle.getString("page", "") : "";
		super.onCreate(savedInstanceState);
		mContext = this;

		if (pageType.equals(BABY))
		{
			setToolBarTitle("宝宝信息");
		}
		else if (pageType.equals(PARENT))
		{
			setToolBarTitle("家长信息");
		}
		setToolbarVisibility(false);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mInfoEditParentFragment = null;
		mInfoEditBabyFragment = null;
	}

	/**
	 * @return 该页面对应的屏幕标题
	 */
	@Override
	public JSONObject getTrackProperties() throws JSONException
	{
		JSONObject properties = new JSONObject();
		// Any page type other than BABY, including PARENT and "", is tracked with the account
		// title.
		String title = "我的账号";
		if (pageType.equals(BABY))
		{
			title = "宝宝信息";
		}
		properties.put("$title", title).put("$screen_name", getClass().getName());
		return properties;
	}

	/**
	 * @return 该页面对应的屏幕地址
	 */
	@Override
	public String getScreenUrl()
	{
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		MethodInfo.onOptionsItemSelectedEnter(item,getClass().getName());
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		MethodInfo.onOptionsItemSelectedEnd();
		// Returning false after the analytics tracking leaves the menu item unconsumed, so other
		// handlers still receive it.
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// The baby fragment takes precedence. super.onBackPressed is never called, so the fragment
		// alone decides whether the screen closes, and with neither fragment set the back press
		// does nothing.
		if (mInfoEditBabyFragment != null)
		{
			mInfoEditBabyFragment.onBackPressed();
		}
		else if (mInfoEditParentFragment != null)
		{
			mInfoEditParentFragment.onBackPressed();
		}
	}
}
