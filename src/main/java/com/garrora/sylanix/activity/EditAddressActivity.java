/*
 * Hosts AddressInfoFragment under a fixed toolbar title ("编辑地址"). It sends both the toolbar home
 * button and the system back key to a confirmation dialog before leaving. The ActivityInfo and
 * MethodInfo calls bracket onCreate and menu handling for tracing.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.fragments.AddressInfoFragment;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.widget.NormalDialog;

public class EditAddressActivity extends ToolbarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setToolBarTitle("编辑地址");
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected Fragment createFragment() {
        return AddressInfoFragment.newInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MethodInfo.onOptionsItemSelectedEnter(item, getClass().getName());
        //监听ActionBar的返回键事件
        if (item.getItemId() == android.R.id.home) {
            showAlertDialog();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        MethodInfo.onOptionsItemSelectedEnd();
        // Always returns false, even for the home item the dialog has already handled.
        return false;
    }

    private void showAlertDialog() {
        // The positive button dismisses the dialog and finishes the activity. The negative button
        // only dismisses it, so editing continues.
        NormalDialog dialog = new NormalDialog.Builder(this)
                .setMsg("确认放弃此次编辑吗？")
                .setPositiveListener(di -> {
                    di.dismiss();
                    finish();
                }, "确定")
                .setNegativeListener(di -> {
                    di.dismiss();
                }, "取消")
                .createDialog();
        // Records the dialog as a screen view under its message text.
        SAStaticUtils.trackViewScreenTitleOnly("确认放弃此次编辑吗？");
        dialog.show();
    }

    /**
     * Does not call super, so the back key never closes the page without the dialog.
     */
    @Override
    public void onBackPressed() {
        showAlertDialog();
    }

}
