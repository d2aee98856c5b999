/*
 * Base for the app's activities: each instance registers with a shared activity manager on create
 * and leaves it on destroy. It also reports pause and resume to the analytics agent while network
 * use is allowed. When the app leaves the foreground, today's log file is uploaded once, from
 * onPause or else onStop. Back presses play a click sound and reach the framework only if
 * HandleBackUtil does not handle them.
 */
package com.garrora.sylanix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.ActiManager;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.SoundPlayUtils;
import com.garrora.sylanix.utils.StatusBarUtil;
import com.garrora.sylanix.widget.HandleBackUtil;
import com.garrora.abctimesdk.application.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    ActiManager mActiManager = ActiManager.getActiManager();
    /**
     * True once a background upload has run since the last onResume; it stops onStop from
     * uploading again after onPause already did.
     */
    private boolean isUploadLog=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActiManager.addActivity(this);
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BeanUtils.hasAllowNetwork()) {
            //有网络
            MobclickAgent.onPause(this);
        }
        // Uploads as soon as the app is no longer in the foreground, setting the flag so onStop
        // skips its own upload.
        if (!SylaNixApplication.isRunForeground()){
            isUploadLog=true;
            uploadLoganfile();
        }
    }


    protected void uploadLoganfile(){
        if (BeanUtils.hasAllowNetwork()) {
            MLogUtils.d("uploadLoganfile :BaseApplication.thirdPartyUid:"+ BaseApplication.thirdPartyUid);

            SharedPreferences sp = SharedPreferencesUtils.getInstance().getSharedPreference();
            boolean hasLogin = sp.getInt("userType", 0) == 1;
            long userId ;
            if (hasLogin) {
                userId = sp.getLong("preUid", 0);
            }else {
                 userId = sp.getLong("uid", 0);
            }
            MLogUtils.d("userId:"+userId);
            // A non-zero id keys the upload by BaseApplication.thirdPartyUid; with no id in
            // preferences (0), the device's unique id is used instead.
            if (userId!=0) {
                //有网络
                LoganStaticUtils.uploadTodayLogFile(BaseApplication.thirdPartyUid);
            } else {
                MLogUtils.d("uploadLoganfile :DeviceUtils.getUniqueId(this):"+ DeviceUtils.getUniqueId(this));
                LoganStaticUtils.uploadTodayLogFile(DeviceUtils.getUniqueId(this));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground, so the next pause or stop may upload again.
        isUploadLog=false;
        if (BeanUtils.hasAllowNetwork()) {
            //有网络
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Catches the case where onPause still saw the app in the foreground but onStop no longer
        // does.
        if (!SylaNixApplication.isRunForeground()&&!isUploadLog){
            isUploadLog=true;
            uploadLoganfile();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActiManager.removeActivity(this);
    }

    /**
     * Collects the package name of each activity that answers the home intent, one entry per
     * match, with duplicates kept.
     */
    private List<String> getHomes(){
        List<String> momes = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList){
            momes.add(resolveInfo.activityInfo.packageName);
        }
        return momes;
    }

    @Override
    public void onBackPressed() {

        SoundPlayUtils.play(R.raw.back_click);

        // The sound plays on every back press, whether it is handled or not.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
