package com.garrora.sylanix.activity;

import androidx.fragment.app.Fragment;

import com.garrora.sylanix.fragments.UserInfoFragment;

/**
 * Hosts UserInfoFragment: the profile and learning stats page.
 */
public class UserInfoActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return UserInfoFragment.newInstance();
    }
}
