/*
 * Hosts the phone number change flow, showing either the old-number verification fragment or the
 * new-number binding fragment from the "page" extra; either fragment can change the toolbar title
 * through showTitle.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.garrora.sylanix.fragments.BindPhoneFragment;
import com.garrora.sylanix.fragments.VerifyOldPhoneFragment;

/**
 * 修改手机号码
 */
public class PhoneRebindActivity extends ToolbarBaseActivity implements BindPhoneFragment.ToolbarTitleListener,
		VerifyOldPhoneFragment.ToolbarTitleListener
{
	String pageType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		// pageType is filled before super.onCreate so it is already set when createFragment reads
		// it; without extras it stays "".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			pageType = bundle.getString("page", "");

		super.onCreate(savedInstanceState);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	protected void onStart()
	{
		ActivityInfo.onStartTrace(getClass().getName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getName());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected Fragment createFragment()
	{

		// "verify" selects verification; "bind", "" and any other value select binding, each with
		// its own toolbar title.
		if (pageType.equals("bind"))
		{
			setToolBarTitle("绑定新手机");
			return BindPhoneFragment.newInstance();
		}
		else if (pageType.equals("verify"))
		{
			setToolBarTitle("修改绑定手机");
			return VerifyOldPhoneFragment.newInstance();
		}
		else
		{
			setToolBarTitle("绑定新手机");
			return BindPhoneFragment.newInstance();
		}
	}

	@Override
	public void showTitle(String title)
	{
		setToolBarTitle(title);
	}
}
