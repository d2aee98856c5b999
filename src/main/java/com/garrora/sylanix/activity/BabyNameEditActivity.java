package com.garrora.sylanix.activity;

import androidx.fragment.app.Fragment;

import com.garrora.sylanix.fragments.EditBabyNameFragment;

/**
 * Hosts EditBabyNameFragment, which saves the name and closes with RESULT_OK.
 */
public class BabyNameEditActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return EditBabyNameFragment.newInstance();
    }
}
