package com.garrora.sylanix.activity;

import androidx.fragment.app.Fragment;

import com.garrora.sylanix.fragments.TermsFragment;

/**
 * Shows the privacy policy (extra isPrivacy true) or the terms of service (false).
 */
public class PrivacyActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return TermsFragment.newInstance(getIntent().getBooleanExtra("isPrivacy", false));
    }
}
