/*
 * Shows one page inside the toolbar activity, chosen by the "page" extra: about us, help,
 * exchange, orders or terms, with about us as the fallback. The extra is read before the base
 * class's onCreate, which calls createFragment.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.garrora.sylanix.fragments.AboutUsFragment;
import com.garrora.sylanix.fragments.ExchangeFragment;
import com.garrora.sylanix.fragments.HelpFragment;
import com.garrora.sylanix.fragments.TermsFragment;

@SensorsDataIgnoreTrackAppViewScreen
public class SettingsActivity extends ToolbarBaseActivity {
    /**
     * Defaults to empty, so createFragment falls back to the about-us page when the extra is
     * missing.
     */
    String pageType = "";


    @Override
    protected Fragment createFragment() {

        // Titles set here replace the activity title; help sets none, so the title from the base
        // class stays. "orders" yields the same fragment and title as "exchange".
        if (pageType.equals("aboutUs")) {
            setToolBarTitle("关于我们");
            return AboutUsFragment.newInstance();
        } else if (pageType.equals("help")) {
            return HelpFragment.newInstance();
        } else if (pageType.equals("exchange")) {
            setToolBarTitle("兑换码");
            return ExchangeFragment.newInstance();
        } else if (pageType.equals("orders")) {
            setToolBarTitle("兑换码");
            return ExchangeFragment.newInstance();
        } else if (pageType.equals("terms")) {
            setToolBarTitle("用户服务使用协议");
            return TermsFragment.newInstance(false);
        }else {
            setToolBarTitle("关于我们");
            return AboutUsFragment.newInstance();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Must run before super.onCreate, because ToolbarBaseActivity.onCreate calls
            // createFragment; if it ran later, every page would be about us.
            pageType = bundle.getString("page", "");
        }
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }


}
