/*
 * Splash screen that shows a cached picture, walks the user through privacy and network consent,
 * and after a one-second timer routes to either the Flutter home page or login. onCreate shows the
 * cached picture only once network use is allowed, and stores any deep-link URI. It then starts
 * the consent chain: privacy dialog, network dialog, first-install tracking and the timer. The
 * timer restarts in onResume and is cancelled in onPause, so the delay counts only while the
 * screen is in front. Declining network use exits the process.
 */
package com.garrora.sylanix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.BaseBean;
import com.garrora.sylanix.bean.WelcomePictureData;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends NormalBaseActivity {

    @BindView(R.id.channel_logo)
    ImageView mIvChannelLogo;
    @BindView(R.id.activity_welcome_picture)
    ImageView pictureImageView;

    /**
     * Null until both consents are given. Once it is set, onResume can restart the delay.
     */
    private CountDownTimer mJourneyTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_fragment);
        ButterKnife.bind(this);
        String url = SharedPreferencesUtils.getInstance()
                .getString(Constant.Welcome_Picture_url, "");
        // The cached picture loads only when a URL exists and network use has already been
        // allowed.
        if (!TextUtils.isEmpty(url) && BeanUtils.hasAllowNetwork()) {
            Glide.with(this).load(url).into(pictureImageView);
            pictureImageView.setBackgroundColor(BeanUtils.getColor(R.color.white_font));
        }
        isH5PageOpen();
        showPrivacyDialog();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void showPrivacyDialog() {
        // Without the privacy-terms flag, the terms dialog is shown and requestNetwork runs from
        // its callback. With the flag set, requestNetwork runs at once.
        if (!BeanUtils.hasPrivacyTermFlag()) {
            DialogUtils.showTermsDialogAndExit(WelcomeActivity.this, dialog -> requestNetwork());
        } else {
            requestNetwork();
        }
    }

    /**
     * Runs only after both consents. The install event is sent once, because the flag is set
     * before tracking and later launches skip this branch.
     */
    private void doCollectionAfterHasPrivacy() {
        if (DeviceUtils.getChannel(this).equals("_360")) { //only for 360 channel
            mIvChannelLogo.setVisibility(View.VISIBLE);
        }
        //bi--first_enter
        if (!BeanUtils.hasInstalledFlag()) {
            BeanUtils.addInstalledFlag();
            addSAFirstEnter();
        }
    }

    private void requestNetwork() {
        if (BeanUtils.hasAllowNetwork()) {
            doCollectionAfterHasPrivacy();
            startJourney();
        } else {
            // The left button kills the process. The right button stores allowNetwork, calls
            // initAfterAllowNetwork, then continues like the already-allowed branch.
            new TitleMsgButtonsDialog(WelcomeActivity.this, getString(R.string.permission_dialog_title_network),
                    getString(R.string.permission_allow_network), null, null,
                    new TitleMsgButtonsDialog.OnDialogClickListener() {
                @Override
                public void onLeftClick() {
                    System.exit(0);
                }

                @Override
                public void onRightClick(Context mContext) {
                    SharedPreferencesUtils.getInstance().apply("allowNetwork", true);
                    SylaNixApplication.initAfterAllowNetwork();
                    doCollectionAfterHasPrivacy();
                    startJourney();
                }
            }).show();
        }
    }

    /**
     * Only a successful, non-empty response with a non-blank image URL overwrites the cached
     * picture URL. Parse errors and request failures leave the cache as it is.
     */
    private void requestPictureUrl() {
        String url = Constant.getCoursesUrlHost() + "/sylanix/public/open_page/get";
        OkHttpUtils.getAsync(url, null, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                try {
                    Gson gson = new Gson();
                    BaseBean<WelcomePictureData> bean = gson.fromJson(body, new TypeToken<BaseBean<WelcomePictureData>>() {
                    }.getType());
                    if (bean.isSuccessNoEmpty() && !TextUtils.isEmpty(bean.data.getAd_img())) {
                        SharedPreferencesUtils.getInstance().put(Constant.Welcome_Picture_url, bean.data.getAd_img()).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    private void isH5PageOpen() {
        Intent intent = getIntent();
        // Stores the intent's data URI in Constant.H5OpenPageWelComeUri when one is present.
        if (intent != null && intent.getData() != null) {
            Constant.H5OpenPageWelComeUri = intent.getData();
        }
    }

    private void addSAFirstEnter() {
        try {
            // The install event carries the channel read from the UMENG_CHANNEL manifest metadata.
            String channel = SensorsDataUtils.getApplicationMetaData(this, "UMENG_CHANNEL");
            Log.d("Welcome", "downloadChannel:" + channel);
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", channel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startLoginPage() {
        SharedPreferences sp = SharedPreferencesUtils.getInstance().getSharedPreference();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromWelcome", true);

        boolean hasToken = !sp.getString("userToken", "").equalsIgnoreCase("");
        int userType = sp.getInt("userType", 0);
        // Any stored type other than 1 counts as 0; for example, a stored 2 becomes 0.
        userType = (userType == 1) ? 1 : 0;
        boolean isBindPhone = sp.getBoolean("isBindPhone", false);
        // Goes to the Flutter home only with a non-empty token, user type 0 and a bound phone.
        // Otherwise LoginActivity opens with isFromWelcome set.
        if (hasToken && userType == 0 && isBindPhone) {
            long uid = sp.getLong("uid", 0);
            try {
                // A failure in the analytics sign-in is swallowed so navigation still happens.
                MobclickAgent.onProfileSignIn(String.valueOf(uid));
            } catch (Exception e) {
            }
            SensorsDataAPI.sharedInstance().login(String.valueOf(uid));
            callHomeFlutterPage();
        } else {
            startPage(bundle, LoginActivity.class);
        }
    }

    private void startLoginModule() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "");
        ARouter.getInstance().build("/modulelogin/LoginActivity").with(bundle).navigation();
    }

    private void startPage(Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    private void startJourney() {
        // A single one-second interval; onFinish routes and then closes the splash. Example:
        // started at t=0 and left in front, it routes at about 1 s. Paused at 0.6 s and resumed
        // later, it counts a fresh full second.
        CountDownTimer timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startLoginPage();
                finish();
            }
        };
        mJourneyTimer = timer;
        timer.start();
    }

    void callHomeFlutterPage() {
        Bundle bundle = new Bundle();
        bundle.putString("routePath", "homev");
        ARouter.getInstance().build("/base/HourFlutterActivity").with(bundle).navigation();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        if (BeanUtils.hasAllowNetwork()) {
            MobclickAgent.onResume(this);
        }
        if (mJourneyTimer != null) {
            // Cancel then start restarts the full delay after the screen returns to the front.
            mJourneyTimer.cancel();
            mJourneyTimer.start();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        if (BeanUtils.hasAllowNetwork()) {
            MobclickAgent.onPause(this);
        }
        if (mJourneyTimer != null) {
            mJourneyTimer.cancel();
        }
        ActivityInfo.endPauseActivity(getClass().getName());
    }

}
