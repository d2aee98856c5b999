/*
 * Builds and shows the app's dialogs: permission explanations, usage-time and mobile-data
 * warnings, privacy-terms prompts, loading and resource panels, login choosers and some reading
 * dialogs, plus the activity launches those dialogs start. Most helpers are static and build
 * either a platform AlertDialog or one of the app's custom dialogs. The permission, warning, terms
 * and login helpers show it at once, and the make* login and reading helpers also return it for
 * later dismissal. Login choosers send the phone option to LoginActivity through StartPage with
 * request code 1005. makeLoginDialog and makeQRLoginDialogHw hold back Wechat login until the
 * privacy terms are accepted.
 */
package com.garrora.sylanix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.dialog.MobileDataWarnDialog;
import com.garrora.sylanix.inter.OnDialogButtonClickListener;
import com.garrora.sylanix.widget.LoadingDialog;
import com.garrora.sylanix.widget.LoginDialog;
import com.garrora.sylanix.widget.ReadShareDialog;
import com.garrora.sylanix.widget.ReadUnlockSuccessDialog;
import com.garrora.sylanix.widget.ResourceDialog;
import com.garrora.sylanix.widget.TermsDialog;

public class DialogUtils {

    /**
     * Camera and gallery only notify the listener and leave dismissal to it; cancel dismisses.
     * isReScale picks the content width: for a 1080 px screen, 1080*355/375 gives 1022 px and
     * 1080*15/22 gives 736 px. Multiplying before dividing keeps integer precision. The height is
     * the full screen height.
     */
    public Dialog createProfileDialog(Context context, final OnProfileDialogItemClickListener listener, boolean isReScale) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_profile_choose, null);
        TextView camera = (TextView) contentView.findViewById(R.id.dialog_profile_camera);
        TextView gallery = (TextView) contentView.findViewById(R.id.dialog_profile_gallery);
        TextView cancel = (TextView) contentView.findViewById(R.id.dialog_profile_cancel);
        // The cancel handler captures this local to dismiss it, which requires it to stay
        // effectively final.
        Dialog mTakePhotoDialog = new Dialog(context, R.style.AppTheme_Dialog_Bottom);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (isReScale){
            mTakePhotoDialog.setContentView(contentView,
                    new ViewGroup.LayoutParams(metrics.widthPixels*355/375
                            , metrics.heightPixels));
        }else{
            mTakePhotoDialog.setContentView(contentView,
                    new ViewGroup.LayoutParams(metrics.widthPixels*15/22
                            , metrics.heightPixels));
        }

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter call comes before the work and the end call comes
                // last, so the listener and tracking time fall inside the measured click.
                MethodInfo.onClickEventEnter(v, DialogUtils.class);
                listener.galleryItemClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DialogUtils.class);
                listener.cameraItemClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DialogUtils.class);
                // Cancel is the only button here that closes the dialog itself.
                mTakePhotoDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        return mTakePhotoDialog;
    }

    /**
     * The message resource is formatted with the readable names from Utils.parsePermisson. There
     * is only a positive button, so closing with back or an outside tap never calls the listener.
     */
    public static  void showExplainStorageDialog(Context context, String[] permissons, DialogInterface.OnClickListener listener){
        new AlertDialog.Builder(context).
                setTitle(R.string.needPermission).setMessage(String.format(context.getResources().getString(R.string.permission_explain_msg), Utils.parsePermisson(permissons))).
                setPositiveButton("确定", listener).show();
    }

    /**
     * Same as the storage variant but with the location message resource.
     */
    public static  void showExplainLocationDialog(Context context, String[] permissons, DialogInterface.OnClickListener listener){
        new AlertDialog.Builder(context).
                setTitle(R.string.needPermission).setMessage(String.format(context.getResources().getString(R.string.permission_explain_msg_location), Utils.parsePermisson(permissons))).
                setPositiveButton("确定", listener).show();
    }

    public static void showMobileDataWarning(Context context, OnDialogButtonClickListener listener) {
        // The listener is set before show, so button presses reach it from the first display.
        MobileDataWarnDialog mobileDataWarnDialog = new MobileDataWarnDialog(context);
        mobileDataWarnDialog.setListener(listener);
        mobileDataWarnDialog.show();
    }


    /**
     * The button text comes from the caller, and the listener decides what the button does.
     */
    public static void showEyeShieldWarning(Context context, String btnTxt, DialogInterface.OnClickListener listener){
        new AlertDialog.Builder(context,R.style.AppTheme_Dialog_Warning)
                .setTitle("使用时长提醒")
                .setMessage("您已使用较长时间，请注意休息，保护眼睛。")
                .setPositiveButton(btnTxt,listener).show();
    }

    /**
     * Closes a loading dialog as its fragment's view goes. Returns whether it was showing, so the
     * next view can show it again.
     */
    public static boolean dismissWithView(Dialog dialog) {
        // A null dialog counts as not showing, so the caller gets false and has nothing to
        // restore.
        boolean showing = dialog != null && dialog.isShowing();
        if (showing) {
            dialog.dismiss();
        }
        return showing;
    }

    /**
     * Not cancelable and returned unshown, so the caller must both show it and dismiss it.
     */
    public static Dialog makeLoadingDialog(Context context, String str) {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context).setMessage(str).setCancelable(false);
        return builder.create();
    }

    /**
     * Returned unshown; back or an outside tap closes it.
     */
    public static Dialog makeResPanelDialog(Context context) {
        ResourceDialog.Builder builder = new ResourceDialog.Builder(context).setCancelable(true).setCancelOutside(true);
        return builder.create();
    }

    /**
     * The settings message takes two format arguments: the permission names and the caller's msg.
     * The positive button opens this app's system settings, and the negative button only closes
     * the dialog.
     */
    public static void showToAppSettingDialog(String[] perms,String msg, final Context context){
        new AlertDialog.Builder(context,R.style.AppTheme_Dialog_Warning).setTitle(R.string.needPermission)
                .setMessage(String.format(context.getResources().getString(R.string.toSettingsMessage), Utils.parsePermisson(perms), msg))
                .setPositiveButton("前往", (dialog, which) -> {
                    PermissionUtils.toAppSetting(context);
                }).setNegativeButton("取消",null).show();
    }

    /**
     * Uses a fixed explanation for the audio and storage permissions; only the positive button
     * exists.
     */
    public static void showExplainVideoDialog(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context,R.style.AppTheme_Dialog_Warning).
                setTitle(R.string.needPermission).setMessage("开放录音和存储权限，可以更好地体验课堂互动。").
                setPositiveButton("确定", listener).show();
    }

    /**
     * Uses a fixed explanation for the camera permission needed to scan.
     */
    public static void showExplainCameraDialog(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context,R.style.AppTheme_Dialog_Warning).
                setTitle(R.string.needPermission).setMessage("我们需要相机权限才可以扫描哦。").
                setPositiveButton("确定", listener).show();
    }

    /**
     * Both outcomes are left to the caller: the positive listener for going to settings and the
     * negative one for refusing.
     */
    public static void showPermissionExplainDialog(Context context, String message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listenerNeg) {
        new AlertDialog.Builder(context,R.style.AppTheme_Dialog_Warning).
                setTitle(R.string.needPermission).setMessage(message).
                setPositiveButton("去设置", listener).setNegativeButton("禁止",listenerNeg).show();
    }

    /**
     * Informational only: both buttons just dismiss and nothing records acceptance.
     */
    public static void showTermsDialog(Context context) {
        MLogUtils.d("showTermsDialog");
        TermsDialog termsDialog = new TermsDialog.Builder(context)
                .setMsg(context.getString(R.string.privacy_terms_detail))
                .setPositiveListener(di -> di.dismiss(), "同意")
                .setNegativeListener(di -> di.dismiss(), "不同意")
                .createDialog();
        termsDialog.show();
    }

    /**
     * Agreeing goes to the caller's listener, which must dismiss the terms dialog itself, as the
     * login flows do.
     */
    public static void showTermsDialog(Context context, TermsDialog.OnDialogItemClickListener listener) {
        MLogUtils.d("showTermsDialog");
        TermsDialog termsDialog = new TermsDialog.Builder(context)
                .setMsg(context.getString(R.string.privacy_terms_detail))
                .setPositiveListener(listener, "同意")
                .setNegativeListener(di -> di.dismiss(), "不同意")
                .createDialog();
        termsDialog.show();
    }

    /**
     * Refusing terminates the process through System.exit(0). The privacy flag affects only
     * whether a log line is written; the dialog is always shown.
     */
    public static void showTermsDialogAndExit(Context context, TermsDialog.OnDialogItemClickListener listener) {
        if (BeanUtils.hasPrivacyTermFlag()) {
            MLogUtils.d("showTermsDialog");
        }
        TermsDialog termsDialog = new TermsDialog.Builder(context)
                .setMsg(context.getString(R.string.privacy_terms_detail))
                .setPositiveListener(listener, "同意并继续")
                .setNegativeListener(di -> { System.exit(0); }, "退出应用")
                .createDialog();
        termsDialog.show();
    }

    /**
     * Cancelable guest prompt. Register opens LoginActivity with from=center through the
     * three-argument StartPage, so the result comes back to this activity under request code 4.
     */
    public static void showLoginRequestDialog(Activity activity) {
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(activity);
        messageDialog.setMessage("您现在是游客，要注册成为用户才可以查看更多信息哦")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .setPositiveButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "center");
                        StartPage(activity, LoginActivity.class, bundle);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
        messageDialog.show();
    }

    /**
     * Same as the three-argument form with force set to false.
     */
    public static LoginDialog makeLoginDialog(Context context, Activity activity) {
        return makeLoginDialog(context, activity, false);
    }

    /**
     * Shows immediately and returns the dialog. Phone dismisses it and starts LoginActivity with
     * page=phone and from=center for result 1005. Wechat logs in directly once the privacy flag is
     * set. Otherwise it opens the terms dialog first, and agreeing closes that dialog and logs in
     * while the login chooser stays open.
     */
    public static LoginDialog makeLoginDialog(Context context, Activity activity, boolean force) {

        LoginDialog loginDialog = new LoginDialog.Builder(context, force)
                .setPhoneClickListener(dialog -> {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "phone");
                    bundle.putString("from", "center");
                    StartPage(context, activity, LoginActivity.class, bundle, 1005);
                })
                .setWechatClickListener(dialog -> {
                    if (BeanUtils.hasPrivacyTermFlag()) {
                        dialog.dismiss();
                        Utils.loginWechat(context); } else {
                            showTermsDialog(context, v -> {
                                        v.dismiss();
                                        Utils.loginWechat(context);
                                    }
                            );}
                })
                .setCloseListener(dialog -> {
                    dialog.dismiss();
                })
                .createDialog();

        loginDialog.show();
        return loginDialog;
    }

    /**
     * The message button closes the dialog, and the timeline button only shows a toast and leaves
     * it open.
     */
    public static ReadShareDialog makeReadShareDialog(Context context, Activity activity) {
        ReadShareDialog readShareDialog = new ReadShareDialog.Builder(context)
                .setMessageClickListener(dialog -> {
                    dialog.dismiss();
                })
                .setTimelineClickListener(dialog -> {
                    ToastUtils.getInstance().showToastShort("timeline clicked");
                })
                .createDialog();

        readShareDialog.show();
        return readShareDialog;
    }

    public static ReadUnlockSuccessDialog makeReadUnlockSucDialog(Context context, ReadUnlockSuccessDialog.Builder.OnDialogBtnListener callback) {

        // The confirm label comes from resources, and the caller's callback handles the press.
        ReadUnlockSuccessDialog sucDialog = new ReadUnlockSuccessDialog.Builder(context)
                .setConfirmClickListener(callback, context.getString(R.string.read_btn_confirm_suc))
                .createDialog();

        sucDialog.show();
        return sucDialog;
    }

    /**
     * Built with mode 2. Unlike the other choosers, Wechat here logs in at once without checking
     * the privacy flag.
     */
    public static LoginDialog makeQRLoginDialog(Context context, Activity activity) {

        LoginDialog loginDialog = new LoginDialog.Builder(context, 2)
                .setPhoneClickListener(dialog -> {
                    MLogUtils.d("phone login clicked");
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "phone");
                    bundle.putString("from", "center");
                    StartPage(context, activity, LoginActivity.class, bundle, 1005);
                })
                .setWechatClickListener(dialog -> {
                    MLogUtils.d("wechat login clicked");
                    dialog.dismiss();
                    Utils.loginWechat(context);
                })
                .setCloseListener(dialog -> {
                    dialog.dismiss();
                })
                .createDialog();

        loginDialog.show();
        return loginDialog;
    }

    /**
     * Default builder with a title from resources; the phone and Wechat handling matches
     * makeLoginDialog.
     */
    public static LoginDialog makeQRLoginDialogHw(Context context, Activity activity) {

        LoginDialog loginDialog = new LoginDialog.Builder(context)
                .setTitle(context.getString(R.string.qr_login_dialog_title))
                .setPhoneClickListener(dialog -> {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "phone");
                    bundle.putString("from", "center");
                    StartPage(context, activity, LoginActivity.class, bundle, 1005);
                })
                .setWechatClickListener(dialog -> {
                    if (BeanUtils.hasPrivacyTermFlag()) {
                        dialog.dismiss();
                        Utils.loginWechat(context); } else {
                            showTermsDialog(context, v -> {
                                        v.dismiss();
                                        Utils.loginWechat(context);
                                    }
                            );}
                })
                .setCloseListener(dialog -> {
                    dialog.dismiss();
                })
                .createDialog();

        loginDialog.show();
        return loginDialog;
    }


    /**
     * The context builds the intent, but the activity starts it, so the result arrives in that
     * activity's onActivityResult under requestCode.
     */
    public static void StartPage(Context context, Activity activity, Class pg, Bundle bundle, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, pg);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Always uses request code 4. A null activity means nothing is started.
     */
    public static void StartPage(Activity activity, Class pg, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent(activity, pg);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivityForResult(intent, 4);
        }
    }

    /**
     * Callbacks for the two source choices in createProfileDialog; neither is told to dismiss the
     * dialog.
     */
    public interface OnProfileDialogItemClickListener {
        void cameraItemClick();

        void galleryItemClick();
    }
}
