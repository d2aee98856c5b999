/*
 * Handles native requests from a Flutter screen hosted in mContext: cache size and clearing, push
 * and CDN settings, eye-shield text, log upload and the customer service page. Most getters answer
 * through makeFlutterResult on the MethodChannel.Result they are given, while the setters write
 * shared preferences without replying. Push state and CDN type are stored here and read back by
 * the matching getters. toFlutterMethod calls the other way, from native code into Flutter.
 */
package com.garrora.sylanix.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.FileDownloader;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.DeviceInfoBean;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.CacheUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.CustomerInfo;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.RouteConstant;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abcutils.SharedPreferencesUtils;
import com.garrora.abcutils.webproxy.ZipUtil;

import io.flutter.plugin.common.MethodChannel;

public class CenterFlutterPresenter {
    private Activity mContext;
    private ABCUserBean mUserProfile;

    /**
     * Must be an Activity, because the customer service page is started from it with a request
     * code.
     */
    public CenterFlutterPresenter(Activity context) {
        this.mContext = context;
    }

    /**
     * 帮助与提交
     *
     * @param userProfile
     */
    public void callCustomService(ABCUserBean userProfile, String cusUrl, int from) {
        DeviceInfoBean deviceInfoBean = DeviceUtils.getDeviceInfo(mContext.getApplicationContext());
        CustomerInfo.Builder builder = new CustomerInfo
                .Builder();

        // Without cusUrl, the builder keeps whatever service URL it has by default.
        if (!TextUtils.isEmpty(cusUrl)) {
            //客服地址
            builder.setServiceUrl(cusUrl);
        }
        // userProfile must not be null. Type 1 users are identified by preUid and all others by
        // uid. The version field is the app version followed by |0.
        final String s = builder
                //头像
                .setFace(userProfile.getAvatarURL())
                //用户id
                .setPartnerId(String.valueOf(userProfile.getType() == 1 ? userProfile.getPreUid() : userProfile.getUid()))
                //用户名称
                .setUserName(userProfile.getName())
                //手机号
                .setTel(userProfile.getMobile())
                //app版本
                .setAppVersion(deviceInfoBean.getAppVersion() + "|" + "0")
                //渠道号
                .setChannel(DeviceUtils.getChannel(mContext))
                //环境
                .setEnvironment(DeviceUtils.getAppEnv())
                //系统版本
                .setOsInfo(deviceInfoBean.getOsVersion())
                //手机型号
                .setDeviceName(deviceInfoBean.getDeviceName() + deviceInfoBean.getDeviceModel())
                .urlBuild();

        MLogUtils.d("customerUrl:" + s);

        Bundle bundle = new Bundle();
        bundle.putString("salesH5", s);
        // A from value of 0 opens the landscape web page through the router, with request code 0
        // and the URL under salesH5. Any other value hands the URL straight to
        // RouteConstant.callCustomerWeb.
        if (from == 0) {
            callHorizontalWeb(bundle, 0);
        } else {
            RouteConstant.callCustomerWeb(s);
        }
    }

    /**
     * 跳转到横屏Web页面
     *
     * @param requestCode
     */
    private void callHorizontalWeb(Bundle bundle, int requestCode) {
        ARouter.getInstance().build("/base/WebHorizonActivity").with(bundle).navigation(mContext, requestCode);
    }

    /**
     * Order matters here. Preferences are cleared first, and aiCourseware_isNative is then written
     * back as 0 with a synchronous commit, so that key survives the wipe. Download task records
     * are cleared and local web data is set up again for the current uid before the new cache size
     * is measured and returned. If measuring throws, Flutter receives null.
     */
    public void clearCaches(MethodChannel.Result result) {
        CacheUtils.clearAllCache(mContext);
        SharedPreferencesUtils.getInstance(mContext).clear();
        SharedPreferencesUtils.getInstance(mContext).put("aiCourseware_isNative", 0).commit();
        ToastUtils.getInstance().showToastShort("缓存已清理");
        LoganStaticUtils.writeWebLog(CenterFlutterPresenter.class.getSimpleName() + " : 缓存已清理 clearCaches");
        //清除下载数据库记录
        FileDownloader.getImpl().clearAllTaskData();
        ZipUtil.getInstance().initLocalData(SylaNixApplication.getInstance(), String.valueOf(UserBiz.obtain().getUid()), Constant.getWerbCacheUrl());
        try {
            String cacheSize = CacheUtils.getTotalCacheSizeFlt(mContext);
            makeFlutterResult(result, cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            makeFlutterResult(result, null);
        }

    }


    public void getAppCaches(MethodChannel.Result result) {
        try {
            String cacheSize = CacheUtils.getTotalCacheSizeFlt(mContext);
            makeFlutterResult(result, cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            makeFlutterResult(result, null);
        }
    }


    /**
     * Stored per prid under userPushState<prid>. A value that was never saved reads as enabled
     * (true).
     */
    public void getPushState(MethodChannel.Result result, String prid) {
        SharedPreferences sp = com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().getSharedPreference();
        boolean userPushState = sp.getBoolean("userPushState" + prid, true);
        makeFlutterResult(result, userPushState);
    }

    /**
     * Written with apply and read back by getPushState for the same prid.
     */
    public void updatePushState(boolean state, String prid) {
        com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().apply("userPushState" + prid, state);
    }


    /**
     * Both branches end in result.success, so a null value reaches Flutter as null and never as an
     * error.
     */
    public void makeFlutterResult(MethodChannel.Result result, Object maps) {
        if (maps == null) {
            result.success(null);
        } else {
            result.success(maps);
        }

    }

    /**
     * A gap of 0 shows the eyeshield_time_close text. Any other gap is formatted into the
     * eyeshield_time_minites string; for example, a gap of 20 fills in 20.
     */
    public void getEyeShieldTime(MethodChannel.Result result) {
        if (BeanUtils.getEyeShieldGap() == 0) {
            makeFlutterResult(result, mContext.getResources().getString(R.string.eyeshield_time_close));
        } else {
            makeFlutterResult(result, String.format(mContext.getResources().getString(R.string.eyeshield_time_minites), BeanUtils.getEyeShieldGap()));
        }
    }

    /**
     * flag 为 2 时存储 cdn_type 1，否则存储 0
     *
     * @param flag
     */
    public void switchCdn(int flag) {
        // switch_cdn is set to true on every call. Round trip with getCdnType: switchCdn(2) stores
        // 1, and getCdnType then returns 2. Any other flag stores 0, and getCdnType returns 1.
        MLogUtils.d(" switchCdn :cdnType = " + flag);
        com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().apply("switch_cdn", true);
        if (flag == 2) {
            com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().apply("cdn_type", 1);
        } else {
            com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().apply("cdn_type", 0);
        }
    }

    /**
     * 存储的 cdn_type 为 0 时返回 1，否则返回 2
     *
     * @return
     */
    public int getCdnType() {
        MLogUtils.d("SharedPreferencesUtils cdn_type = " + com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().getInt("cdn_type", 0));
        if (com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().getInt("cdn_type", 0) == 0) {
            MLogUtils.d("getCdnType 1");
            return 1;
        } else {
            MLogUtils.d("getCdnType 2");
            return 2;
        }
    }

    /**
     * userType 1 selects preUid, and any other type selects uid; this id only decides whether the
     * user counts as logged in. A logged-in user's log is uploaded under
     * BaseApplication.thirdPartyUid, and anyone else's under the device unique id.
     */
    public void uploadLoganfile() {
        MLogUtils.d("uploadLoganfile :BaseApplication.thirdPartyUid:" + BaseApplication.thirdPartyUid);
        SharedPreferences sharedPreference = com.garrora.sylanix.utils.SharedPreferencesUtils.getInstance().getSharedPreference();
        boolean loiginbyParents = sharedPreference.getInt("userType", 0) == 1;
        long uid = 0;
        if (loiginbyParents) {
            uid = sharedPreference.getLong("preUid", 0);
        } else {
            uid = sharedPreference.getLong("uid", 0);
        }
        MLogUtils.d("userId:" + uid);
        if (uid != 0) {
            //已登陆，使用登陆的用户id
            LoganStaticUtils.uploadTodayLogFile(BaseApplication.thirdPartyUid);
        } else {
            MLogUtils.d("uploadLoganfile :DeviceUtils.getUniqueId(this):" + DeviceUtils.getUniqueId(mContext.getApplicationContext()));
            LoganStaticUtils.uploadTodayLogFile(DeviceUtils.getUniqueId(mContext.getApplicationContext()));
        }
    }

    /**
     * Calls methodName on the Flutter side with no arguments. A null channel does nothing, and the
     * reply, error or missing handler is only logged.
     */
    public void toFlutterMethod(MethodChannel methodChannel, String methodName) {
        if (methodChannel != null) {
            methodChannel.invokeMethod(methodName, null, new MethodChannel.Result() {
                @Override
                public void success(Object o) {
                    MLogUtils.d("invokeMethod " + methodName + ": success o=" + o);
                }

                @Override
                public void error(String s, String s1, Object o) {
                    MLogUtils.d("invokeMethod " + methodName + ": error s1=" + s1 + ", o=" + o);
                }

                @Override
                public void notImplemented() {
                    MLogUtils.d("invokeMethod " + methodName + ": notImplemented");

                }
            });
        }
    }
}
