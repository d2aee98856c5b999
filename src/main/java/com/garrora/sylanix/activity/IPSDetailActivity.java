package com.garrora.sylanix.activity;

import androidx.fragment.app.Fragment;

import com.garrora.sylanix.fragments.IPSDetailFragment;

/**
 * Hosts IPSDetailFragment, which reads ipsLessonId, sessionUnit and sessionSku from this intent.
 */
public class IPSDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return IPSDetailFragment.newInstance();
    }
}
