/*
 * Base for activities that show a single fragment in R.id.fragment_container, chosen by the
 * subclass from the "page" intent extra.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garrora.sylanix.R;

/**
 * 多Fragment情况用
 */

public abstract class MultiFragmentActivity extends BaseActivity
{

	/**
	 * Receives the "page" extra, or "" when it is absent, and must return a fragment for any
	 * value, including unknown ones.
	 */
	protected abstract Fragment createFragment(String page);

	/**
	 * Override this method to use different layout xml
	 *
	 * @return the layout xml resource id
	 */
	protected int getLayoutResId()
	{
		return R.layout.activity_fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		Bundle bundle = getIntent().getExtras();
		String page = "";
		if (bundle != null)
		{
			page = bundle.getString("page", "");
		}
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_container);

		// After recreation the fragment manager restores the earlier fragment into the container,
		// so a new one is created and added only when none is there, which avoids two stacked
		// copies.
		if (fragment == null)
		{
			fragment = createFragment(page);
			fm.beginTransaction()
					.add(R.id.fragment_container, fragment)
					.commit();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
