/*
 * Runs the About screen, where two footer links open the terms page in user-agreement or privacy
 * mode. Five quick taps on the banner reveal a hidden debug panel, and five quick taps on the
 * description show a build-info toast. onCreate must run before the upload button can be used,
 * since the presenter it creates supplies the user id that the button sends. The panel's
 * visibility follows the static SylaNixApplication.mDebugSwitch, so once unlocked it stays open
 * for any later view made in the same process. The panel's upload button finds the newest Logan
 * log day and uploads it, tracking progress in mUploadStatus and in the button label.
 */
package com.garrora.sylanix.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.Utils;
import com.garrora.abctimesdk.impl.LiveRoom;
import com.garrora.abcutils.logan.LoganUtils;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.garrora.faceroom.impl.FaceRoomManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;
import java.util.Map;

public class AboutUsFragment extends BaseFragment {

    /**
     * Window in milliseconds within which COUNTS taps must fall to trigger a hidden action.
     */
    private static final long DURATION = 3000;
    /**
     * Number of taps needed, and also the length of both tap-history arrays.
     */
    private static final int COUNTS = 5;

    @BindView(R.id.aboutUs_iv_banner)
    ImageView mBanner;

    @BindView(R.id.aboutUs_des)
    TextView mTvDescription;

    @BindView(R.id.aboutUs_footer_protocal)
    TextView mTvProtocal;

    @BindView(R.id.aboutUs_footer_privacy)
    TextView mTvPrivacy;

    @BindView(R.id.aboutUs_debug_container)
    ConstraintLayout mDebugContainer;

    @BindView(R.id.aboutUs_info_btn_debug)
    TextView mDebugUpload;

    /**
     * Uptime stamps of the last COUNTS banner taps, oldest first; it starts as zeros, which fall
     * outside the window as long as uptime exceeds DURATION.
     */
    private long[] mHits = new long[COUNTS];
    /**
     * Separate history for description taps, so banner taps and description taps never count
     * toward each other's five.
     */
    private long[] mHitsVersion = new long[COUNTS];
    UserInfoPresenter mUserInfoPresenter;
    /**
     * 日志上传状态，（0：默认 1：上传中  2：上传完成）
     */
    int mUploadStatus;

    /**
     * User id read once in onCreate and sent as the uid of every debug log upload.
     */
    long mUserId;

    public AboutUsFragment() {
    }

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before any view exists, so mUserId is set by the time the
        // upload button can be clicked.
        mUserInfoPresenter = new UserInfoPresenter(this);
        mUserId= mUserInfoPresenter.getUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_aboutus, container, false);
        // The @BindView fields are null until this bind, so every view access below must follow
        // it.
        ButterKnife.bind(this, view);
        // Lets the banner image receive taps, so the hidden unlock gesture can register.
        mBanner.setClickable(true);
        mBanner.setFocusable(true);
        // Runs before mUploadStatus is reset below, so a status of 1 or 2 left from an earlier
        // view of this same instance is still seen there and the button gets its idle label back.
        initDebugView();
        mUploadStatus = 0;
        makeProtocalLink(getContext());
        return view;
    }

    @OnClick(R.id.aboutUs_iv_banner)
    void callDebugView() {
        //1，将数组中的所有元素向前移动一位  2，将当前系统启动到现在的毫秒数放在倒数第一位  3，判断倒数第一位-第五位都在三秒以内
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at uptime 10000, 10500, 11000, 11500 and 12800 leave mHits[0]=10000, and
        // 10000 >= 12800-3000=9800, so the panel opens. Further taps inside the window keep
        // passing this test, which showDebugView tolerates.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Static application flag, so the unlock outlives this fragment instance.
            SylaNixApplication.mDebugSwitch = true;
            showDebugView();
        }
    }

    @OnClick(R.id.aboutUs_des)
    void callVersionInfo() {
        // Same five-taps-within-DURATION test as callDebugView, applied to the description text.
        System.arraycopy(mHitsVersion, 1, mHitsVersion, 0, mHitsVersion.length - 1);
        mHitsVersion[mHitsVersion.length - 1] = SystemClock.uptimeMillis();
        if (mHitsVersion[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // The toast gathers app version, SDK version, install channel, environment, build time
            // and the AI class module version.
            ToastUtils.getInstance().showToastShort("AppVesion:4.6.0" + "\nSDK版本：" +
                    LiveRoom.getInstance().getVersionName()
                    + "\n渠道：" + DeviceUtils.getChannel(getContext())
                    + "\nEnv:" + DeviceUtils.getAppEnv()
                    + "\nrelease time:" + getReleaseTime()
                    + "\nAIClass version:" + FaceRoomManager.getInstance().getVersionName()
            );
        }
    }

    public void makeProtocalLink(Context context) {
        String protocal = context.getString(R.string.about_us_user_protocal);
        String privacy = context.getString(R.string.about_us_user_privacy);
        SpannableString spannableStringPrivacy = new SpannableString(privacy);
        SpannableString spannableStringProtocal = new SpannableString(protocal);
        // Each span covers its whole string, from 0 to its length, so a tap anywhere on either
        // footer text counts as the link.
        spannableStringPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Privacy text opens the terms page in privacy mode; the protocol span below
                // passes false.
                callTermsPage(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first, so the underline removal and
                // colour set after it are what show.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FFAA00"));
            }
        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringProtocal.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                callTermsPage(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FFAA00"));
            }
        }, 0, protocal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProtocal.setText(spannableStringProtocal);
        // Without LinkMovementMethod the TextView would not route touches to its ClickableSpans,
        // and the links would do nothing.
        mTvProtocal.setMovementMethod(LinkMovementMethod.getInstance());

        mTvPrivacy.setText(spannableStringPrivacy);
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void callTermsPage(boolean showPrivacy) {
        TermsFragment terms = TermsFragment.newInstance(showPrivacy);
        String tag = "terms";
        try {
            // Replaces whatever sits in the shared toolbar container and pushes the change onto
            // the back stack under the TermsFragment name, so Back returns to this screen.
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.toolbar_fragment_container, terms, tag)
                    .addToBackStack(TermsFragment.class.getSimpleName())
                    .commit();
        } catch (IllegalStateException e) {
            // Either exception is logged and sent to the crash reporter instead of propagating, so
            // a failed navigation just leaves the user here; commit throws IllegalStateException,
            // for example, after the host has saved its state.
            MLogUtils.d("IllegalStateException e" + e);
            CrashReport.postCatchedException(e);
        } catch (IllegalArgumentException e) {
            MLogUtils.d("IllegalArgumentException e" + e);
            CrashReport.postCatchedException(e);
        }
    }

    private void initDebugView() {
        // Visibility is restored from the static switch each time the view is created.
        if (SylaNixApplication.mDebugSwitch) {
            showDebugView();
        } else {
            hideDebugView();
        }
        if (mUploadStatus != 0) {
            mUploadStatus = 0;
            mDebugUpload.setText("立即上传");
        }
        // The listener reads mUserId at click time and starts a new upload on each click, whatever
        // the current status is.
        mDebugUpload.setOnClickListener(v -> {
            uploadLogFile(String.valueOf(mUserId));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void showDebugView() {
        // The guard skips setVisibility when the container is already visible, the path that
        // repeated unlock taps take.
        if (mDebugContainer.getVisibility() != View.VISIBLE) {
            mDebugContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideDebugView() {
        if (mDebugContainer.getVisibility() != View.GONE) {
            mDebugContainer.setVisibility(View.GONE);
        }
    }

    public void uploadLogFile(final String uid) {
        String mLastTime = SharedPreferencesUtils.getInstance().getSharedPreference().getString("lastLoganTime", "");
        MLogUtils.td("Logan: mLastTime:" + mLastTime);
        String today = BeanUtils.getCurDateStamp();
        MLogUtils.d("uploadLogFile today:" + today + ", date.equals(mLastTime) = " + today.equals(mLastTime) + ", uid:" + uid);

        // Keys are log day strings and values are per-day Long entries from LoganUtils; a null map
        // means nothing is uploaded.
        final Map<String, Long> infoMap = LoganUtils.getAllFilesInfo();
        if (infoMap != null) {
            String final_day = "";
            // Scans for the newest day: the first key seeds final_day, then any key whose parsed
            // date is later replaces it. Example: keys for day A and a later day B leave final_day
            // at B in either iteration order.
            for (Map.Entry entry : infoMap.entrySet()) {
                String time = (String) entry.getKey();
                MLogUtils.td("uploadLogFile:" + time + "---" + entry.getValue());
                if (final_day.isEmpty()) {
                    final_day = time;
                }
                Date a = Utils.dateFormat2(time);
                Date b = Utils.dateFormat2(final_day);
                if (a.getTime() > b.getTime()) {
                    final_day = time;
                }
            }
            MLogUtils.td("final day:" + final_day);
            // An empty map leaves final_day empty, so no upload starts and the label keeps its
            // current text.
            if (!final_day.isEmpty()) {
                MLogUtils.d("uploadLog");
                LoganUtils.getInstance().uploadLogFile(SylaNixApplication.getApplication(), final_day, uid, String.valueOf(3), new ALiYunCompleteListener() {
                    @Override
                    public void onComplete(boolean isOnline, String uid) {
                        // The status guard makes the label change and the success toast happen
                        // once per state, even if the listener fires again.
                        if (mUploadStatus != 2) {
                            mUploadStatus = 2;
                            mDebugUpload.setText("上传完成");
                            ToastUtils.getInstance().showToastShort("上报成功！谢谢您的配合，我们会尽快给您答复！");
                        }
                    }
                }, new ALiYunProgressListener() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Progress can arrive many times; only the first switch into status 1
                        // updates the label.
                        if (mUploadStatus != 1) {
                            mUploadStatus = 1;
                            mDebugUpload.setText("上传中");
                        }
                    }
                });
            }
        }
    }

    private String getReleaseTime() {
        return "20210427173954";
    }
}
