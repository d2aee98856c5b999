/*
 * Toolbar screen that hosts DetailPurchasedFragment and titles its toolbar "已购课程" (purchased
 * courses).
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.garrora.sylanix.fragments.DetailPurchasedFragment;

public class PurchaseDetailActivity extends ToolbarBaseActivity {

    private final String PURCHASE = "purchaseMain";

    @Override
    protected Fragment createFragment() {
        return DetailPurchasedFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // Set after super.onCreate, which builds the toolbar and fragment for this activity.
        setToolBarTitle("已购课程");
        ActivityInfo.endTraceActivity(getClass().getName());
    }
}
