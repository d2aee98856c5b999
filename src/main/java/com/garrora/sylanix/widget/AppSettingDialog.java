/*
 * Shows a permission prompt whose confirm button opens this app's page in the system settings;
 * cancel just closes the prompt.
 */
package com.garrora.sylanix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到应用设置界面 Dialog
 */
public class AppSettingDialog {

  /**
   * 跳转到应用设置Dialog
   */
  public static void showToAppSettingDialog(final Context context) {
    new AlertDialog.Builder(context).setTitle("需要权限")
        .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
        .setPositiveButton("前往", (dialog, which) -> toAppSetting(context)).setNegativeButton("取消", null)
        .show();
  }

  /**
   * 跳转到当前应用的设置界面
   */
  private static void toAppSetting(Context context) {
    Intent intent = new Intent();
    // Starting an activity from a plain Context, rather than an Activity, needs a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // Builds a "package:" URI with this app's package name, so the settings screen opens on this
    // app's details.
    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
    intent.setData(uri);
    context.startActivity(intent);
  }
}
