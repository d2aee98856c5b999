/*
 * Drives home-screen actions for a host Activity. checkUpdate() sets the user identity for crash
 * reports and the live SDK, asks the server for an upgrade at most once per day stamp, and shows a
 * dialog that either downloads the APK or opens the app market; it then reports the device. The
 * other public methods open login, profile, settings, web and course screens through explicit
 * Intents or ARouter paths, relay Flutter channel calls and analytics events, and upload log files
 * when the server asks for a log date. User data comes from the shared UserInfoPresenter, and
 * destroy() clears the Activity, so methods that use mContext must run before it.
 */
package com.garrora.sylanix.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.azhon.appupdate.manager.DownloadManager;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.pelmebex.modulebigqr.ModuleScan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.activity.ParentInfoEditActivity;
import com.garrora.sylanix.activity.SettingsActivity;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.ExceptionBean;
import com.garrora.sylanix.bean.FlutterMyCourseBean;
import com.garrora.sylanix.bean.UploadDeviceBean;
import com.garrora.sylanix.bean.VerUpdateBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.exception.UnknownException;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PermissionUtils;
import com.garrora.sylanix.utils.RouteConstant;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.StaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.TurnToMarketUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.widget.VersionUpdateDialog;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abctimesdk.impl.LiveRoom;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.abcutils.logan.LoganUtils;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public class HomePagePresenter {

    /**
     * Host Activity used for dialogs and for startActivityForResult, so results for the request
     * codes below arrive in that Activity's onActivityResult, not here.
     */
    private Activity mContext;

    /**
     * Set by the constructor and replaced in queryUserInfo with the copy reloaded from local
     * storage.
     */
    private ABCUserBean mUserProfile;
    /**
     * True when the last upgrade response had update == 1; cleared when the user closes a
     * non-forced dialog.
     */
    private boolean hasNewVersion;

    private String mBabyName = "";
    /**
     * Request code for the login screen opened when a profile page is requested while logged out.
     */
    private static final int REQUEST_INFO = 11;
    /**
     * Day stamp read from the "lastRemindTime" preference; checkUpdate compares it with today's
     * stamp to skip the upgrade request on a day already reminded.
     */
    private String mLastVerRemindTime;
    private static final int REQUEST_CODE_SCAN = 1008;
    private static final int REQUEST_TO_WEB = 1009;
    /**
     * May be null: several methods return early in that case, but callBabyInfoPage,
     * callParentInfoPage, requestLoganDate and queryUserInfo dereference it directly and so
     * require it.
     */
    private final UserInfoPresenter mUserInfoPresenter;

    public HomePagePresenter(Activity context, UserInfoPresenter presenter, ABCUserBean bean) {
        mContext = context;
        mUserInfoPresenter = presenter;
        mUserProfile = bean;
    }

    /**
     * The lambdas in showUpdateDialog read this field when clicked, so it has to be assigned by
     * createDialog() before show() makes the buttons reachable.
     */
    private VersionUpdateDialog mVersionUpdateDialog;

    /**
     * Sends the channel and device unique id to the upgrade endpoint, parses the reply as a
     * VerUpdateBean and shows the dialog only when an update is flagged; request failure is only
     * logged.
     */
    private void checkVersionUpdateState() {
        if (SylaNixApplication.channel.equals("huawei")) {
            //华为不用这里更新
            return;
        }
        if (mUserInfoPresenter == null) {
            return;
        }
        mUserInfoPresenter.requestUpgradeInfo(DeviceUtils.getChannel(mContext.getApplicationContext()), DeviceUtils.getUniqueId(mContext.getApplicationContext()),
                new OnRequestListener() {
                    @Override
                    public void requestSuccess(String s) {
                        try {

                            MLogUtils.d("版本更新数据=" + s);
                            VerUpdateBean versionBean = new Gson().fromJson(s, VerUpdateBean.class);
                            if (versionBean != null) {
                                // Example: update 1 gives true and the dialog is shown; update 0
                                // or any other value gives false and nothing is shown.
                                hasNewVersion = versionBean.getUpdate() == 1;
                                LogUtils.d("hasNewVersion:" + hasNewVersion + ", versionName:" + versionBean.getNew_version() + ", apkFileSize:" + versionBean.getTarget_size() + "， isForceUpdate：" + (versionBean.getForce() == 1));
                                if (hasNewVersion) {
                                    showVersionUpdateDialog(versionBean);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or building the dialog is posted to crash
                            // reporting, so it never escapes the network callback.
                            CrashReport.postCatchedException(e);
                        }

                    }

                    @Override
                    public void requestFailed(String s) {
                        MLogUtils.e("requestNewVersion failed");
                    }
                });

    }

    private void showVersionUpdateDialog(VerUpdateBean versionBean) {
        showUpdateDialog(versionBean);
    }

    private void showUpdateDialog(VerUpdateBean versionBean) {

        // Positive button: a non-forced dialog is dismissed first, while a forced one stays up;
        // then a non-empty APK URL starts an in-app download and an empty one sends the user to
        // the market listing.
        VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(mContext)
                .setVersionName(versionBean.getNew_version())
                .setFileSize(versionBean.getTarget_size())
                .setVersionDetail(versionBean.getUpdate_content())
                .setPositiveListener(v -> {
                    //不是强制更新可以关闭弹窗
                    if (versionBean.getForce() == 0) {
                        mVersionUpdateDialog.dismiss();
                    }

                    if (!TextUtils.isEmpty(versionBean.getApk_file_url())) {
                        downloadApkFileInstall(versionBean.getApk_file_url());
                    } else {
                        try {
                            // Builds a market details URI for this package; NEW_TASK is needed
                            // because the Intent is started from the application context rather
                            // than an Activity, and a missing market app only prints a stack
                            // trace.
                            Uri uri = Uri.parse("market://details?id=" + SylaNixApplication.getInstance().getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            TurnToMarketUtils.setPackageToMarket(intent);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SylaNixApplication.getInstance().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "马上立刻瞬间更新")
                .setCloseListener(v -> {
                    // Closing clears hasNewVersion; the click is passed to the analytics
                    // auto-track helper.
                    mVersionUpdateDialog.dismiss();
                    hasNewVersion = false;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        mVersionUpdateDialog = builder.createDialog();

        // Forced update: no close button and not cancelable, and no reminder flag is written, so
        // the dialog returns on the next checkUpdate the same day; a non-forced update stores
        // today's stamp so later checks that day skip the request.
        if (versionBean.getForce() == 1) {//强制更新
            builder.setCloseBtnInvisible();
            mVersionUpdateDialog.setCancelable(false);
        } else {
            setVersionRemindFlag();
        }
        mVersionUpdateDialog.show();
    }

    /**
     * Clears the local update folder and starts the download; any exception is wrapped in
     * UnknownException for crash reporting and a short failure toast is shown.
     */
    private void downloadApkFileInstall(String reqUrl) {
        try {
            // lastIndexOf keeps the slash: a URL ending in "/app.apk" gives "/app.apk", so apkPath
            // becomes the external files dir plus "/AppUpdate/app.apk".
            String apkName = reqUrl.substring(reqUrl.lastIndexOf("/"));
            String apkPath = SylaNixApplication.getInstance().getExternalFilesDir(null) + "/AppUpdate" + apkName;
            File apkFile = new File(apkPath);
            MLogUtils.d("file:" + apkFile.exists());
            // Clears the AppUpdate folder under the external files dir before the download is
            // started.
            removeLocalApkFile();
            callUpdateWithDownload(reqUrl);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new UnknownException(e.getMessage()));
            ToastUtils.getInstance().showToastShort("新版本安装失败");
        }
    }

    /**
     * 记录本次更新提醒 flag
     */
    private void setVersionRemindFlag() {
        // Stores today's stamp under the same "lastRemindTime" key checkUpdate reads; apply()
        // writes asynchronously.
        SharedPreferencesUtils.getInstance().put("lastRemindTime", BeanUtils.getCurDateStamp()).apply();
    }

    /**
     * Downloads into the same AppUpdate folder that removeLocalApkFile just emptied, passing the
     * FileProvider authority string and the notification icon to the download manager.
     */
    private void callUpdateWithDownload(String reqUrl) {
        DownloadManager manager = DownloadManager.getInstance(mContext);
        // Unlike downloadApkFileInstall, the +1 drops the slash: "/app.apk" in the URL yields
        // "app.apk".
        String apkName = reqUrl.substring(reqUrl.lastIndexOf("/") + 1);
        MLogUtils.d("apkName:" + apkName);
        manager.setApkName(apkName)
                .setApkUrl(reqUrl)
                .setDownloadPath(SylaNixApplication.getInstance().getExternalFilesDir(null) + "/AppUpdate")
                .setSmallIcon(R.drawable.app_icon)
                .setAuthorities("com.garrora.sylanix.fileProvider")
                .download();
    }

    private void removeLocalApkFile() {
        // Same folder path that callUpdateWithDownload uses as its download path.
        String path = SylaNixApplication.getInstance().getExternalFilesDir(null) + "/AppUpdate";
        MLogUtils.d("removeLocalApkFile:" + path);
        File file = new File(path);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * 递归删除
     *
     * @param file file
     */
    private void deleteFile(File file) {
        // Children are deleted depth first before the directory itself, because File.delete() does
        // not remove a non-empty directory; a null from listFiles() on an I/O error simply skips
        // the loop, and delete results are ignored.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File childFile = files[i];
                deleteFile(childFile);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Starts the HMS update check on the host Activity; the result code is only logged.
     */
    void checkHwKitsUpdate() {
        HMSAgent.checkUpdate(mContext, new CheckUpdateHandler() {
            @Override
            public void onResult(int code) {
                MLogUtils.d("check HMS update end:" + code);
            }
        });
    }

    /**
     * Runs the HMS check even without a UserInfoPresenter; everything after the null check needs
     * it, and the device report comes last, after the optional upgrade request.
     */
    public void checkUpdate() {
        checkHwKitsUpdate();
        if (mUserInfoPresenter == null) {
            return;
        }
        String sHead = mUserInfoPresenter.getAvatarUrl();
        String uid = String.valueOf(mUserInfoPresenter.getUserId());
        CrashReport.setUserId(String.valueOf(mUserInfoPresenter.getUserId()));

        // Initializes the live-room SDK with the application, the fixed 10000L argument,
        // mBabyName, the avatar URL and the user id as a string.
        LiveRoom.initSDK(mContext.getApplication(), 10000L, mBabyName, sHead, uid);
        mLastVerRemindTime = SharedPreferencesUtils.getInstance().getSharedPreference().getString("lastRemindTime", "");
        LogUtils.d("SylaNixApplication", "Home: mLastVerRemindTime:" + mLastVerRemindTime);
        // Example: an empty stored value or yesterday's stamp differs from today's, so the server
        // is asked; a stamp equal to today's skips the request.
        if (!(BeanUtils.getCurDateStamp().equals(mLastVerRemindTime))) {
            checkVersionUpdateState();
        }

        reportDevice();
    }

    /**
     * Posts the device as JSON to the user host's /v1/device path with app_type 0, the channel and
     * unique id; both callbacks only call super, so the reply is not used.
     */
    private void reportDevice() {
        UploadDeviceBean deviceBean = new UploadDeviceBean();
        // Brand and model joined by one space, e.g. "BRAND MODEL".
        String model = Build.BRAND + " " + Build.MODEL;
        deviceBean.setDevice(model);
        deviceBean.setApp_type(0);
        deviceBean.setCome_from(DeviceUtils.getChannel(mContext.getApplicationContext()));
        deviceBean.setUuid(DeviceUtils.getUniqueId(mContext.getApplicationContext()));
        String postData = new Gson().toJson(deviceBean);
        OkHttpUtils.postAsync(Constant.getUserUrlHost() + "/v1/device", postData, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * Expects a JSON object from Flutter; Gson returns null for empty input, and the getters on
     * the next lines then throw NullPointerException.
     */
    public void enterOldCourses(String flutterBean) {
        FlutterMyCourseBean myCourseBean = decodeMyCourseBean(flutterBean);
        int sku_id = myCourseBean.getSku_id();
        int level = myCourseBean.getLevel();
        int type = myCourseBean.getType();
        callUnitTask(sku_id, level, type);
    }

    private void callUnitTask(int sku_id, int level, int type) {
        Bundle bundle = new Bundle();
        // Bundle keys the courses route reads: skuId, skuLevel and category (the bean's type).
        bundle.putInt("skuId", sku_id);
        bundle.putInt("skuLevel", level);
        bundle.putInt("category", type);
        ARouter.getInstance().build(RouteConstant.ACTIVITY_COURSES_MAIN).with(bundle).navigation(mContext);
    }

    private FlutterMyCourseBean decodeMyCourseBean(String flutterBean) {
        Gson gson = new Gson();
        return gson.fromJson(flutterBean, FlutterMyCourseBean.class);
    }

    /**
     * Clears the local login and forces logout only when a UserInfoPresenter exists; otherwise
     * nothing happens.
     */
    public void tokenIllegal() {
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.logoutLocal();
            UserUtils.logoutByForce(mContext);
        }
    }

    public void showLoginView() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "center");
        // Login opened by route with from=center and request code 1005, distinct from REQUEST_INFO
        // used by callLoginActivity.
        ARouter.getInstance().build("/base/LoginActivity")
                .with(bundle)
                .navigation(mContext, 1005);
    }

    /**
     * Logs the click, then opens the baby profile editor when logged in; otherwise login is opened
     * with REQUEST_INFO.
     */
    public void callBabyInfoPage() {
        StaticUtils.uploadMobClickEvent(mContext.getString(R.string.static_center_baby_profile));
        if (mUserInfoPresenter.isUserLogined()) {
            callInfoPage("baby");
        } else {
            //未登录，跳转登录
            callLoginActivity(REQUEST_INFO, true);
        }
    }

    private void callLoginActivity(int requestCode, boolean isEnterCentre) {
        // After destroy() mContext is null and this becomes a no-op.
        if (mContext != null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            if (isEnterCentre) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "center");
                intent.putExtras(bundle);
            }
            mContext.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the parent-info editor for result with request code 4, the "page" extra selecting
     * "baby" or "parent".
     */
    void callInfoPage(String page) {
        Intent intent = new Intent(mContext, ParentInfoEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, 4);
    }

    /**
     * Started without a result, so returning from settings triggers no onActivityResult.
     */
    public void callSettingsPage(String page) {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * isHorizontal 0 selects the horizontal web route and any other value the vertical one; both
     * get the URL under salesH5, a toolbar, and REQUEST_TO_WEB.
     */
    public void routeToNativeWeb(int isHorizontal, String path, String changeTime) {
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", path);
        bundle.putBoolean("hasToolbar", true);

        if (isHorizontal == 0) {
            callHorizontalWeb(bundle, REQUEST_TO_WEB);
        } else {
            callVerticleWeb(bundle, REQUEST_TO_WEB);
        }

    }

    private void callHorizontalWeb(Bundle bundle, int code) {
        ARouter.getInstance().build("/base/WebHorizonActivity").with(bundle).navigation(mContext, code);
    }

    private void callVerticleWeb(Bundle bundle, int code) {
        ARouter.getInstance().build("/base/WebVertiActivity").with(bundle).navigation(mContext, code);
    }

    public void sensorsAnalyticsTrack(String eventName, String properties) {
        MLogUtils.d("sensorsAnalyticsTrack:" + "event = " + eventName + ", properties = " + properties);
        // Forwards a Flutter event name and its properties string unchanged to the analytics
        // helper.
        SAStaticUtils.trackFlutterEvent(eventName, properties);
    }

    public void callParentInfoPage() {
        StaticUtils.uploadMobClickEvent(mContext.getString(R.string.static_center_parent_profile));
        if (mUserInfoPresenter.isUserLogined()) {
            callInfoPage("parent");
        } else {
            //未登录，跳转登录
            callLoginActivity(REQUEST_INFO, true);
        }
    }

    /**
     * Opens the QR scanner with REQUEST_CODE_SCAN when the camera permission is granted; otherwise
     * one of two explanation dialogs is shown.
     */
    public void checkPermissionForQr() {
        PermissionUtils.checkMorePermissions(mContext, Constant.PERMISSIONS_CAMERA, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                ModuleScan.openScan(mContext, REQUEST_CODE_SCAN);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                MLogUtils.i("onUserHasAlreadyTurnedDown");
                DialogUtils.showExplainCameraDialog(mContext, (dialogInterface, i) -> {
                    // The retry uses request code 10001, so the outcome arrives in the Activity's
                    // onRequestPermissionsResult rather than here.
                    PermissionUtils.requestMorePermissions(mContext, Constant.PERMISSIONS_CAMERA,
                            10001);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                MLogUtils.i("Qr onUserHasAlreadyTurnedDownAndDontAsk");
                // Permanently denied: only a dialog pointing to the app settings screen can help,
                // so no new request is made.
                DialogUtils.showToAppSettingDialog(permission, mContext.getString(R.string.permission_func_camera), mContext);
            }
        });
    }

    public void errorOccurs(String errorMsg) {
        if (mUserInfoPresenter == null) {
            return;
        }
        // Builds an ExceptionBean tagged "Exception_Logging" with the user id and message, then
        // uploads it with the token; success is only logged and failure is ignored.
        long uid = mUserInfoPresenter.getUserId();
        String token = mUserInfoPresenter.getToken();
        ExceptionBean exceptionBean = BeanUtils.makeExceptionBean(String.valueOf(uid), "Exception_Logging", errorMsg);
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.requestUploadLogging2(token, uid, exceptionBean, new OnRequestListener() {
                @Override
                public void requestSuccess(String s) {
                    MLogUtils.d("requestSuccess success");
                }

                @Override
                public void requestFailed(String s) {

                }
            });
        }
    }

    public void toFltGetPageId(MethodChannel channel) {
        channel.invokeMethod("getPageId", new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                MLogUtils.d("invokeMethod getPageId: success o=" + o);
            }

            @Override
            public void error(String s, String s1, Object o) {
                MLogUtils.d("invokeMethod getPageId: error s1=" + s1 + ", o=" + o);
            }

            @Override
            public void notImplemented() {
                MLogUtils.d("invokeMethod getPageId: notImplemented");
            }
        });
    }

    public void toFltGoBack(MethodChannel channel) {
        // Invokes "goBack" on the Flutter side with no arguments; every outcome is only logged.
        channel.invokeMethod("goBack", null, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                MLogUtils.d("invokeMethod goBack: success o=" + o);
            }

            @Override
            public void error(String s, String s1, Object o) {
                MLogUtils.d("invokeMethod goBack: error s1=" + s1 + ", o=" + o);
            }

            @Override
            public void notImplemented() {
                MLogUtils.d("invokeMethod goBack: notImplemented");
            }
        });
    }

    /**
     * Reads data.log-date from the home config for this user; when it is non-empty the logs for
     * that day are uploaded and the server value deleted so the upload is not requested again.
     */
    public void requestLoganDate() {
        String uid = String.valueOf(mUserInfoPresenter.getUserId());
        OkHttpUtils.getAsync(Constant.getHomeConfigUrl() + uid, null, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MLogUtils.d("dev---requestLoganDate sucess= " + result);
                String data = JsonUtils.getString(result, "data");
                String logDate = JsonUtils.getString(data, "log-date");
                if (!TextUtils.isEmpty(logDate)) {
                    uploadLogFile(uid, logDate);
                    // Issued right after the upload starts, without waiting for its result.
                    deleteLoganDate();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                MLogUtils.d("dev---requestLoganDate failed= " + errMsg);
            }
        });
    }

    private void deleteLoganDate() {
        String uid = String.valueOf(mUserInfoPresenter.getUserId());
        // DELETE on the config URL plus uid and "/0/log-date"; the reply is only logged.
        OkHttpUtils.deleteAsync(Constant.getHomeConfigUrl() + uid + "/0/log-date", null, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MLogUtils.d("dev---deleteLoganDate sucess= " + result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                MLogUtils.d("dev---deleteLoganDate failed= " + errMsg);
            }
        });
    }

    public void uploadLogFile(String uid, String day) {
        MLogUtils.td("final day:" + day);
        // A null day would throw here; an empty day skips the upload.
        if (!day.isEmpty()) {
            // The completion callback logs the same line whether isSuccess is true or false.
            LoganUtils.getInstance().uploadLogFile(SylaNixApplication.getApplication(), day, uid, String.valueOf(3), new ALiYunCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String message) {
                    MLogUtils.d("dev---uploadLog onComplete");
                }
            }, new ALiYunProgressListener() {
                @Override
                public void onProgress(long currentLength, long totalLength) {

                }

            });
        }
    }

    public void submitUserLocation(double[] latLong) {
        // Passes the coordinate array through unchanged; ignored without a UserInfoPresenter.
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.submitUserLocation(latLong);
        }
    }

    public void queryUserInfo() {
        // Saves the fetched profile only when it parses and has a positive uid, then reloads
        // mUserProfile from local storage; parse errors and request failures leave the old profile
        // in place.
        mUserInfoPresenter.queryUserInfo(mUserInfoPresenter.getUserId(), new OnRequestListener() {
            @Override
            public void requestSuccess(String s) {
                MLogUtils.d("userInfo=" + s);
                try {
                    ABCUserBean userBean = new Gson().fromJson(s, ABCUserBean.class);
                    if (mUserInfoPresenter != null && userBean != null && userBean.getUid() > 0) {
                        mUserInfoPresenter.saveInfoLocale(userBean);
                        mUserProfile = mUserInfoPresenter.getUserInfoLocale();
                        MLogUtils.d("to_page=" + mUserProfile.getTo_page() + ";toby_url=" + mUserProfile.getToby_url());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailed(String s) {

            }
        });
    }

    /**
     * Clears the Activity and destroys the shared UserInfoPresenter; the final field keeps its
     * reference.
     */
    public void destroy() {
        mContext = null;
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.destory();
        }
    }
}
