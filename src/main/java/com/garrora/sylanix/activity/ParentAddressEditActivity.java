/*
 * Shows either the address edit fragment or the address list fragment according to the "page"
 * extra, wrapped in creation trace calls.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.garrora.sylanix.fragments.AddressInfoFragment;
import com.garrora.sylanix.fragments.AddressListFragment;

public class ParentAddressEditActivity extends MultiFragmentActivity
{
	public static final String EDIT = "edit";
	public static final String LIST = "list";

	@Override
	protected Fragment createFragment(String page)
	{
		// EDIT, or any unrecognised value including the "" default, gives AddressInfoFragment;
		// only LIST gives the list.
		if (page.equals(EDIT))
		{
			return AddressInfoFragment.newInstance();
		}
		else if (page.equals(LIST))
		{
			return AddressListFragment.newInstance();
		}
		else
		{
			return AddressInfoFragment.newInstance();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

}
