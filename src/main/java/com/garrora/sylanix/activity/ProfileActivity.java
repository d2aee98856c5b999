/*
 * Hosts ProfileFragmentEx as a single-fragment screen that the Sensors Data SDK leaves out of
 * automatic page-view tracking. requestPermissions checks the storage and camera permissions and,
 * when RxPermissionUtils reports some, shows a dialog whose buttons either open the app's settings
 * or request them at runtime. onRequestPermissionsResult handles request code 0 by rechecking the
 * same list, and shows a settings dialog when a permission was denied with "don't ask again".
 * mContext is set in onCreate and used by these callbacks.
 */
package com.garrora.sylanix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.garrora.sylanix.R;
import com.garrora.sylanix.fragments.ProfileFragmentEx;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PermissionUtils;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.tbruyelle.rxpermissions3.Permission;

import java.util.Objects;

@SensorsDataIgnoreTrackAppViewScreen
public class ProfileActivity extends SingleFragmentActivity {
    private long mFirstExitTime = 0;
    /**
     * Null until onCreate runs; the dialog and permission callbacks rely on it being set.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        mContext = this;

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Request code that onRequestPermissionsResult matches; results under any other code are
     * ignored.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;
    /**
     * Both permissions are filtered, explained and requested together as one set.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    private void requestPermissions() {
        // filter is called once as a check and again for the array that is used. The dialog
        // appears only when the result is non-null.
        if (RxPermissionUtils.filter(this, PERMISSIONS) != null) {
            final String[] permissions = RxPermissionUtils.filter(this, PERMISSIONS);
            String title = RxPermissionUtils.getTitle(Objects.requireNonNull(permissions), this);
            String content = RxPermissionUtils.getContent(permissions, this);

            // The left button sends the user to the app's settings page; the right button requests
            // the filtered permissions at runtime.
            new TitleMsgButtonsDialog(this, title,
                    content, null, null,
                    new TitleMsgButtonsDialog.OnDialogClickListener() {
                        @Override
                        public void onLeftClick() {
                            RxPermissionUtils.toAppSetting(mContext);
                        }

                        @Override
                        public void onRightClick(Context context) {
                            RxPermissionUtils.requestPermissions(ProfileActivity.this, permissions, new RxPermissionUtils.OnPermissionCallBack() {
                                @Override
                                public void onPermissionsGranted() {

                                }

                                @Override
                                public void onAtLeastOneReject(Permission permission) {
                                    MLogUtils.i("onUserHasAlreadyTurnedDown");
                                }

                                @Override
                                public void onAllRejectAndDoNotAskAgain(Permission permission) {
                                    RxPermissionUtils.toAppSetting(mContext);
                                }
                            });
                        }
                    }).show();
        }

    }

    @Override
    protected Fragment createFragment() {
        // Supplies the fragment that SingleFragmentActivity places in its container.
        return ProfileFragmentEx.newInstance();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MLogUtils.i("onRequestPermissionsResult:" + requestCode);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:

                // Rechecks the full PERMISSIONS list rather than the arrays passed in with the
                // result.
                PermissionUtils.onRequestMorePermissionsResult(mContext, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {


                        // Passes the denied permissions and a shared description string to a
                        // dialog that leads to app settings.
                        DialogUtils.showToAppSettingDialog(permission, getResources().getString(R.string.permission_func_all), ProfileActivity.this);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * One-button explanation dialog; the supplied listener runs when the user confirms.
     */
    private void showExplainDialog(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(mContext)
                .setTitle("申请权限")
                .setMessage("我们需要一些权限以便于正常运行应用功能。")
                .setPositiveButton("确定", onClickListener)
                .show();
    }
}
