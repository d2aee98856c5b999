/*
 * Shows the address list fragment under a toolbar with a fixed Chinese title, and finishes when
 * the toolbar's home item is chosen.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.fragments.AddressListFragment;

public class AddressManagementActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The trace start and end calls bracket the whole of onCreate, so the agent's timing
		// includes the base class setup.
		ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setToolBarTitle("收货地址管理");
		ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected Fragment createFragment() {

        return AddressListFragment.newInstance();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MethodInfo.onOptionsItemSelectedEnter(item, getClass().getName());
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
				break;
			}
		}
		SensorsDataAutoTrackHelper.trackMenuItem(this,item);//神策埋点note：菜单选择事件采集
		MethodInfo.onOptionsItemSelectedEnd();
		// Returning false, even after home has finished the activity, leaves the item unconsumed,
		// so normal menu dispatch carries on.
		return false;
	}
}
