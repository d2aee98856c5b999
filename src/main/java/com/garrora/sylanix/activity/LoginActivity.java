/*
 * Hosts the login screens as one fragment chosen from the "page" extra, either account login or
 * phone login, with account login as the default. On creation it finishes every earlier activity
 * when the "killBefore" extra is true. It may also show a storage permission explanation dialog,
 * and it records the outcome under Constant.STORAGE_TIME. Back handling reports a cancelled result
 * when no fragment is stacked, and two back presses within two seconds close the activity when it
 * is the only one open.
 */
package com.garrora.sylanix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.garrora.sylanix.fragments.LoginFragment;
import com.garrora.sylanix.fragments.PhoneLoginFragment;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DenyPermissionUtil;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.utils.StatusBarUtil;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.tbruyelle.rxpermissions3.Permission;

import java.util.Objects;

@SensorsDataIgnoreTrackAppViewScreen
public class LoginActivity extends MultiFragmentActivity
{

	/**
	 * Page values that createFragment matches against the "page" extra; any other value also
	 * yields the login fragment.
	 */
	public static final String LOGIN = "login";

	public static final String PHONE = "phone";
	private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;

	private final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
	private final String[] PERMISSIONS_NO_LOCATION = {"android.permission.WRITE_EXTERNAL_STORAGE"};
	private final String[] PERMISSIONS_LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION"};
	private Context mContext;

	/**
	 * Time in ms of the last back press that showed the exit toast; 0 means none yet, so the first
	 * press always takes the toast branch.
	 */
	private long mFirstExitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		mContext = this;
		StatusBarUtil.setTranslucentStatus(this);
		checkClearBefore();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// When the caller passes killBefore=true, every activity opened before this one is
			// finished, so the login screen starts a fresh stack.
			if (bundle.getBoolean("killBefore", false))
			{
				mActiManager.finishAllActivityBefore(this);
			}
		}
		// DenyPermissionUtil decides from the state stored under Constant.STORAGE_TIME whether
		// asking is due; only the storage permission is requested here, not the location ones.
		if (DenyPermissionUtil.needRequestPermission(Constant.STORAGE_TIME, this))
		{
			requestPermissions(PERMISSIONS_NO_LOCATION);
		}
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * Shows an explanation dialog for the permissions that RxPermissionUtils.filter returns, and
	 * does nothing when it returns null. The left button records "refuse" without asking the
	 * system; the right button starts the system request, whose outcome is stored as "granted",
	 * "refuse" or "notAskAgain" under the key checked in onCreate.
	 */
	private void requestPermissions(String[] filterPermission)
	{
		if (RxPermissionUtils.filter(this, filterPermission) != null)
		{
			// The filter runs again here to get the array shared by the dialog texts and the
			// request callback.
			final String[] permissions = RxPermissionUtils.filter(this, filterPermission);
			String titles = RxPermissionUtils.getTitle(Objects.requireNonNull(permissions), this);
			String contens = RxPermissionUtils.getContent(permissions, this);
			TitleMsgButtonsDialog dialog = new TitleMsgButtonsDialog(this, titles, contens, null, null,
					new TitleMsgButtonsDialog.OnDialogClickListener()
					{
						@Override
						public void onLeftClick()
						{
							DenyPermissionUtil.refuseTag(Constant.STORAGE_TIME, "refuse");
						}

						@Override
						public void onRightClick(Context context)
						{
							RxPermissionUtils.requestPermissions(LoginActivity.this, permissions,
									new RxPermissionUtils.OnPermissionCallBack()
									{
										@Override
										public void onPermissionsGranted()
										{
											DenyPermissionUtil.refuseTag(Constant.STORAGE_TIME,
													"granted");
										}

										@Override
										public void onAtLeastOneReject(Permission permission)
										{
											DenyPermissionUtil.refuseTag(Constant.STORAGE_TIME,
													"refuse");
											MLogUtils.i("onUserHasAlreadyTurnedDown");
										}

										@Override
										public void onAllRejectAndDoNotAskAgain(Permission permission)
										{
											DenyPermissionUtil.refuseTag(Constant.STORAGE_TIME,
													"notAskAgain");
											MLogUtils.i("onUserHasAlreadyTurnedDownAndDontAsk");
										}

									});
						}
					});
			dialog.show();
		}
	}

	@Override
	protected Fragment createFragment(String page)
	{
		Fragment ft = null;
		MLogUtils.d("lee---login_createFragment" + page);
		// page is never null when called from MultiFragmentActivity.onCreate, which defaults it to
		// "".
		if (page.equals(LOGIN))
		{
			ft = LoginFragment.newInstance();
		}
		else if (page.equals(PHONE))
		{
			ft = PhoneLoginFragment.newInstance();
		}
		else
		{
			ft = LoginFragment.newInstance();
		}

		return ft;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	private void checkClearBefore()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.getBoolean("killBefore", false))
			{
				mActiManager.finishAllActivityBefore(this);
			}
		}
	}

	/**
	 * 连续按两次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The exit confirmation applies only to the key-down of back while this is the sole
		// activity; other keys and cases get the default handling.
		if (mActiManager.isTheOnlyActivity() && keyCode == KeyEvent.KEYCODE_BACK && event
				.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Example: a first press at 5000 ms with mFirstExitTime 0 gives 5000 > 2000, so the
			// toast shows and 5000 is stored. A second press at 6500 gives 1500 and finishes; a
			// press after 7000 shows the toast again.
			if ((System.currentTimeMillis() - mFirstExitTime) > 2000)
			{
				ToastUtils.getInstance().showToastShort("再按一次退出程序");
				mFirstExitTime = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
			// Returning true consumes the event so the default back behaviour does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 10006 from any launched activity, whatever its request code, makes this
		// screen return RESULT_OK to its own caller and close.
		if (resultCode == 10006)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	private void showExplainDialog(DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle("文件存储许可")
				.setMessage("“励步启蒙“将访问存储权限，以进行文件保存和读取。")
				.setPositiveButton("确定", listener)
				.show();
	}

	@Override
	public void onBackPressed()
	{
		int stackCount = getSupportFragmentManager().getBackStackEntryCount();
		MLogUtils.d("onBackPressed stackCount:" + stackCount);
		// With no fragment on the back stack the default back press closes the activity, so the
		// caller is told the login was cancelled; otherwise only the top fragment is popped.
		if (stackCount == 0)
		{
			setResult(RESULT_CANCELED);
		}
		super.onBackPressed();
	}
}
