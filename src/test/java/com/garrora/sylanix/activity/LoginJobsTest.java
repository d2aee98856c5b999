package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** The login page's ways in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule
    public BackendRule server = new BackendRule();


    @Test
    public void phoneLoginTakesTheSentCodeAfterAWrongOne() throws Exception {
        BackendRule.agreeAtFirstStart();
        Intent next = server.phoneLogin(BackendRule.phonePage(), "13800000001", true);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, UserBiz.obtain().getType());
    }

    @Test
    public void skipRegistersAVisitorAndGoesHome() throws Exception {
        BackendRule.agreeAtFirstStart();
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the banner's two pictures: the page coming in shows one, whichever way it is swiped
        ViewPager[] pager = new ViewPager[1];
        await(() -> (pager[0] = a.findViewById(R.id.viewpager)) != null && pager[0].getAdapter() != null && pager[0].getChildCount() > 1);
        ViewPager banner = pager[0];
        for (int by : new int[]{-100, 100}) {
            banner.beginFakeDrag();
            banner.fakeDragBy(by);
            ShadowLooper.idleMainLooper();
            int x = banner.getScrollX();
            assertTrue(pictureAt(banner, x) && pictureAt(banner, x + banner.getWidth() - 1));
            banner.endFakeDrag();
            ShadowLooper.idleMainLooper();
        }
        tap(a.findViewById(R.id.user_protol));
        tap(a.findViewById(R.id.login_btn_skip));
        assertEquals(HourFlutterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, UserBiz.obtain().getType());
    }

    /** Whether a page of the banner lies under this x of its content, with a picture in it. */
    private static boolean pictureAt(ViewPager banner, int x) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (page.getLeft() <= x && x < page.getRight() && page.findViewById(R.id.banner_img) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunProfileIsRegisteredThenHome() throws Exception {
        BackendRule.fillProfile(server.signIn("13800000002"), "Lily", R.id.profile_gender_girl);
        assertEquals(HourFlutterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(BackendRule.storedUser().contains("\"name\":\"Lily\""));
    }

    /** The QR page: once its code is shown, WeChat's server answers the scan with an auth code. */
    private static Intent qrLogin(Intent intent, String code) throws Exception {
        ActivityController<ScanQRCodeLoginActivity> page = Robolectric.buildActivity(ScanQRCodeLoginActivity.class, intent).setup();
        await(() -> !SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("wechat_login_mark", true));
        page.get().onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code);
        Intent next = nextStarted();
        // the page closes: its asks to WeChat's server end with it
        page.destroy();
        return next;
    }

    /** Without the WeChat app: the QR page; a new WeChat account binds a phone, then, bound but unnamed, fills the profile. */
    @Test
    public void wechatQrLoginBindsAPhoneThenTheNewUserFillsTheProfile() throws Exception {
        BackendRule.agreeAtFirstStart();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.user_protol));
        tap(login.findViewById(R.id.login_btn_wechat));
        Intent qr = nextStarted();
        Intent bind = qrLogin(qr, "code-1");
        assertEquals("phone", bind.getStringExtra("page"));
        assertEquals(ProfileActivity.class.getName(), server.phoneLogin(Robolectric.buildActivity(LoginActivity.class, bind).setup().get(), "13800000003", false).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), qrLogin(qr, "code-1").getComponent().getClassName());
    }

    /** Huawei sign-in: an account the backend does not know (4016) must bind a phone first. */
    @Test
    public void huaweiLoginMustBindAPhone() throws Exception {
        // Huawei's build of the app (its channel meta-data, read at the Application's start) on a Huawei phone.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("UMENG_CHANNEL", "huawei");
        SylaNixApplication.channel = "huawei";
        ShadowBuild.setManufacturer("huawei");
        BackendRule.agreeAtFirstStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(a.findViewById(R.id.user_protol));
        tap(a.findViewById(R.id.login_btn_hw));
        HMSAgent.Hwid.answerSignIn(0, new SignInHuaweiId("hw-open-1", "hw-union-1", "", "Hw User"));
        await(() -> a.findViewById(R.id.et_verifyphone_phone) != null);
        assertEquals(ProfileActivity.class.getName(), server.phoneLogin(a, "13800000004", false).getComponent().getClassName());
    }
}
