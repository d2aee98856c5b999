/*
 * Base activity that injects routing parameters, logs each resumed page and supplies analytics
 * page properties when network use is allowed. It also manages one overlay NotifyWebview.
 * makeSummaryWebview creates or reuses it in a hidden state, and the page-loaded callback fades it
 * in. handleRemoveWebview, the web view's back callback and onDestroy all tear it down through
 * destroyWebView.
 */
package com.garrora.sylanix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageNameMap;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.widget.NotifyWebview;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalBaseActivity extends BaseActivity implements ScreenAutoTracker
{
	/**
	 * Current overlay web view, or null when none is attached; within this class only
	 * destroyWebView clears it.
	 */
	public NotifyWebview mNotifyWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// ARouter fills this activity's annotated fields from the intent extras.
		ARouter.getInstance().inject(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (BeanUtils.hasAllowNetwork())
			LoganStaticUtils.writeBizPageLog(getClass().getSimpleName());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public JSONObject getTrackProperties() throws JSONException
	{
		String title = PageNameMap.getInstance().getPageName(getClass().getSimpleName());

		if (BeanUtils.hasAllowNetwork())
		{
			MLogUtils.d("getTrackProperties:" + "getClass().getSimpleName()=" + getClass()
					.getSimpleName() + ",title=" + title);

			// Returns null both when network use is not allowed and when PageNameMap has no name
			// for the class, so only mapped pages get a title and screen name.
			if (title != null)
			{
				JSONObject properties = new JSONObject();
				properties.put("$title", title).put("$screen_name", getClass().getName());
				return properties;
			}
		}
		return null;
	}

	@Override
	public String getScreenUrl()
	{
		return null;
	}


	/**
	 * Returns true when a visible overlay was hidden and destroyed, so a caller can treat the
	 * event as handled; a hidden or absent overlay gives false.
	 */
	protected boolean handleRemoveWebview()
	{
		if (mNotifyWebview != null && mNotifyWebview.getVisibility() == View.VISIBLE)
		{
			mNotifyWebview.setVisibility(View.GONE);
			destroyWebView();
			return true;
		}
		return false;
	}

	public void makeSummaryWebview(ViewGroup layout, String url, String data)
	{
		MLogUtils.d("makeSummaryWebview: mNotifyWebview：" + mNotifyWebview);

		// The first call builds the overlay and adds it to layout; later calls reuse the attached
		// view with the new data and url and ignore the layout argument.
		if (mNotifyWebview == null)
		{
			// -1 is MATCH_PARENT for width and height, so the overlay fills the given layout.
			ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -1);
			mNotifyWebview = new NotifyWebview(layout.getContext());
			mNotifyWebview.setLayoutParams(layoutParams);
			mNotifyWebview.setData(data);
			mNotifyWebview.setH5Url(url);
			layout.addView(mNotifyWebview);
			mNotifyWebview.setVisibility(View.GONE);   // for some Animation
		}
		else
		{
			MLogUtils.d("mNotifyWebview is not null:");
			mNotifyWebview.setData(data);
			mNotifyWebview.loadContent(url);
			mNotifyWebview.setVisibility(View.GONE);   // for some Animation
		}

		// The listener is set again on every call, replacing the previous one.
		mNotifyWebview.setPageListener(new BaseWebview.WebviewStateListener()
		{


			@Override
			public void onReceivePageTitle(String title)
			{

			}

			@Override
			public void pageLoaded(Object data)
			{
				MLogUtils.d("makeSummaryWebview pageLoaded:");
				try
				{
					if (mNotifyWebview != null)
					{
						// The view is captured so the posted fade-in can tell whether the overlay
						// was destroyed or replaced before it ran; in that case the fade-in does
						// nothing.
						final NotifyWebview webview = mNotifyWebview;
						webview.post(() ->
						{
							if (mNotifyWebview != webview)
								return;
							// Starts fully transparent and fades to full opacity over 100 ms.
							mNotifyWebview.setAlpha(0f);
							mNotifyWebview.setVisibility(View.VISIBLE);

							mNotifyWebview.animate()
									.setDuration(100)
									.alpha(1f)
									.start();
						});
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}


			@Override
			public void callLoginPage()
			{

			}

			@Override
			public void callLoginVerPage()
			{

			}

			@Override
			public void backTouched()
			{
				// backTouched 摘要文字 操作
				MLogUtils.d("makeSummaryWebview backTouched:");
				destroyWebView();
			}
		});

	}

	private void destroyWebView()
	{
		if (mNotifyWebview != null)
		{
			mNotifyWebview.setVisibility(View.GONE);
			// The view is detached from its parent before destroyWeb. The field is cleared
			// afterwards, so makeSummaryWebview builds a new view next time and a second call here
			// does nothing.
			ViewParent parent = mNotifyWebview.getParent();
			if (parent != null)
			{
				((ViewGroup) parent).removeView(mNotifyWebview);
			}
			mNotifyWebview.destroyWeb();
			mNotifyWebview = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyWebView();
	}
}
