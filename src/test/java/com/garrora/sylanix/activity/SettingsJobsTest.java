/*
 * Robolectric tests that drive the app's native pages and the home page's bridge calls against the
 * backend run by BackendRule. A test usually signs in through the rule, then opens a page either
 * by page id through page() and classOf(), or through a flutter(...) bridge call whose started
 * intent is built with started() or nextStarted(). It then taps views and polls with await until
 * the backend's asynchronous answer shows. redeem builds on submitCode, so the purchase test
 * depends on both finishing on the success page. State shared between steps lives in the rule, the
 * shared preferences and Robolectric's shadows: toasts, dialogs, the started-activity queue and
 * alarms.
 */
package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.PageIdMap;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.pelmebex.modulebigqr.ScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The native pages the home page opens by page id, and the personal centre's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * JUnit runs the public rule around each test; tests reach its backend port through
     * server.backend.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /** The page the home page's Dart side opens with routeToNativePage. */
    private static Activity page(int pageId) {
        // PageIdMap yields the intent the home page would start; its component class is read back
        // so Robolectric builds that same activity with the same extras.
        Intent intent = new PageIdMap().buildPageIntent(RuntimeEnvironment.getApplication(), pageId);
        // setup() drives the activity through create, start and resume, so its views exist when
        // callers tap them.
        return Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
    }

    /**
     * The cast is unchecked because Class.forName returns Class<?>; a non-Activity class would
     * only fail later, in buildActivity.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit intent: with no component, getComponent() is null and this throws
            // a NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapping keeps page() and started() free of the checked ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }

    /** Types the code, agrees to the terms and submits; returns the exchange page. */
    private static Activity submitCode(String code) {
        Activity a = page(54);
        ((TextView) a.findViewById(R.id.exchange_main_et_code)).setText(code);
        // With a code typed but the terms unchecked the button stays disabled, so the terms tap
        // must come before the submit tap.
        assertFalse(a.findViewById(R.id.exchange_btn_submit).isEnabled());
        tap(a.findViewById(R.id.ck_exchange_terms));
        tap(a.findViewById(R.id.exchange_btn_submit));
        return a;
    }

    private static void redeem(String code) throws InterruptedException {
        Activity a = submitCode(code);
        // The confirm dialog holding btn_exchangeDialog_positive appears only after the server
        // answers, hence the wait before tapping it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchangeDialog_positive) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchangeDialog_positive));
        // Waiting for the success page's QR view means the redemption is done before a caller
        // reads purchases.
        await(() -> a.findViewById(R.id.exchange_success_iv_qr_code) != null);
    }

    /** An unknown code gets the server's message; a good one shows what it unlocks, then the success page. */
    @Test
    public void codeIsRedeemed() throws Exception {
        server.signIn("13800000060");
        submitCode("NOPE123");
        await(() -> ShadowToast.showedToast("兑换码不存在，请核对后重新输入"));
        redeem("SYLL1A7K2M");
        // The same code again, now used by this account: the message starts with 您已于, matched by
        // prefix because its rest varies.
        submitCode("SYLL1A7K2M");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您已于"));
    }

    /** The purchased courses, grouped by month, the latest month first. */
    @Test
    public void purchasesAreGroupedByMonth() throws Exception {
        server.signIn("13800000070");
        // Two codes give two purchases in different months, so two section titles are expected.
        redeem("SYLL1A7K2M");
        redeem("SYLL2B8N3P");
        Activity a = page(53);
        RecyclerView list = a.findViewById(R.id.purchase_recyclerView);
        List<String> months = new ArrayList<>();
        await(() -> {
            // A RecyclerView creates child views only on measure and layout; both are redone on
            // each poll because the adapter's data arrives later.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            // Clearing first keeps a retry from counting titles found on an earlier pass.
            months.clear();
            collect(list, R.id.purchase_classify_title, months);
            return months.size() == 2;
        });
        // Latest month first: December before September.
        assertEquals("[2026年12月, 2026年9月]", months.toString());
    }

    /**
     * Depth-first walk adding the text of every view with the id; it casts to TextView, so the id
     * must name a TextView.
     */
    private static void collect(View v, int id, List<String> texts) {
        if (v.getId() == id) {
            texts.add(((TextView) v).getText().toString());
        }
        // The instanceof test in the loop condition stops the recursion at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, texts);
        }
    }

    /** Five taps on the banner open the hidden panel, whose button uploads today's log to the storage service. */
    @Test
    public void hiddenPanelUploadsTheLog() throws Exception {
        server.signIn("13800000080");
        Activity a = page(55);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        for (int i = 0; i < 5; i++) {
            tap(a.findViewById(R.id.aboutUs_iv_banner));
            // Each tap is followed by 100 ms of main-looper time, so work the tap posts runs
            // before the next one.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.aboutUs_debug_container).getVisibility());
        TextView upload = a.findViewById(R.id.aboutUs_info_btn_debug);
        tap(upload);
        // The button's text turns to 上传完成 when the upload ends.
        await(() -> "上传完成".contentEquals(upload.getText()));
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The path is /log/3/<uid>/<today as yyyy-MM-dd>; a 200 from the backend shows the file
        // arrived under that name.
        URL stored = new URL("http://127.0.0.1:" + server.backend.port() + "/log/3/" + UserBiz.obtain().getUid() + "/" + day);
        assertEquals(200, ((HttpURLConnection) stored.openConnection()).getResponseCode());
    }

    /** From the centre: the help page shows a question's answer on a tap; the About page's privacy link, inside its text, opens the privacy terms, whose own links open in the app's web page. */
    @Test
    public void helpAnswersAndAboutLinksToThePrivacyTerms() throws Exception {
        // Set up first so the bridge calls that follow reach a live home page.
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        flutter("callSettingsPage", Collections.singletonMap("page", "help"));
        // started() takes the intent the last call started, so each page must be taken before the
        // next bridge call starts another.
        Activity help = started();
        tap(help.findViewById(R.id.help_item_question));
        assertEquals("有钱花钱", ((TextView) help.findViewById(R.id.help_item_detail_tv)).getText().toString());
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_item_detail).getVisibility());

        flutter("callSettingsPage", Collections.singletonMap("page", "aboutUs"));
        Activity about = started();
        TextView privacy = about.findViewById(R.id.aboutUs_footer_privacy);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        ShadowLooper.idleMainLooper();
        // The terms title is read from the About activity itself, so the click shows the terms
        // there rather than starting a new activity.
        assertEquals("用户个人信息保护政策", ((TextView) about.findViewById(R.id.terms_btn_title)).getText().toString());
        SharedPreferencesUtils.getInstance().put("allowNetwork", true).apply();
        TextView links = about.findViewById(R.id.privacy_tv2);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        assertEquals(WebVertiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** From the home page: the camera never asked for, the scan explains and asks; the answer itself decides: refused for good, the settings are offered; refused once, nothing; allowed, the scanner opens. */
    @Test
    public void homeScannerAsksForTheCamera() throws Exception {
        HourFlutterActivity home = Robolectric.buildActivity(HourFlutterActivity.class).setup().get();
        flutter("checkPermissionForQr", null);
        assertEquals("我们需要相机权限才可以扫描哦。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(10001, shadowOf(home).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, one entry per camera permission passed with it.
        int[] refused = {-1, -1};
        // Robolectric reports no rationale by default, so this refusal reads as refused for good
        // and a dialog offering the settings follows.
        home.onRequestPermissionsResult(10001, Constant.PERMISSIONS_CAMERA, refused);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        // Rationale still false: the check goes straight to the settings offer, without the
        // explaining dialog.
        flutter("checkPermissionForQr", null);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        ((ShadowApplicationPackageManager) Shadow.extract(home.getPackageManager())).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Rationale now true: the explaining dialog returns and a refusal counts as refused once.
        flutter("checkPermissionForQr", null);
        assertEquals("我们需要相机权限才可以扫描哦。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Clearing the queue first makes the null below prove the refusal started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.onRequestPermissionsResult(10001, Constant.PERMISSIONS_CAMERA, refused);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS_CAMERA);
        // new int[2] is all zeros, PERMISSION_GRANTED, matching the shadow's granted permissions,
        // so the scanner opens.
        home.onRequestPermissionsResult(10001, Constant.PERMISSIONS_CAMERA, new int[2]);
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The page the app opened last. */
    private static Activity started() throws InterruptedException {
        Intent next = nextStarted();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    /** The eye-rest time set in the centre arms the alarm; its lock screen opens only for the right product. */
    @Test
    public void eyeRestLockOpensForTheRightAnswer() throws Exception {
        server.signIn("13800000090");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        // flutter returns the list the bridge's result fills; it is read only after the picker's
        // positive button is tapped.
        List<Object> answer = flutter("hySetting", null);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> rows = new ArrayList<>();
        // The double cast is needed because findViewsWithText takes an ArrayList<View>; rows is
        // one at runtime.
        picker.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) rows, "5分钟", View.FIND_VIEWS_WITH_TEXT);
        tap(rows.get(0));
        tap(picker.findViewById(R.id.btn_eyeshield_dialog_positive));
        assertEquals("[5分钟]", answer.toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // a web page holds the alarm while it is open, and gives it back as it closes
        Map<String, Object> service = new HashMap<>();
        service.put("serviceUrl", "");
        service.put("orientation", 1);
        flutter("routeToOnlineService", service);
        ActivityController<WebVertiActivity> web = Robolectric.buildActivity(WebVertiActivity.class, nextStarted()).setup();
        // No alarm is scheduled while the web page is set up; closing it leaves the one alarm
        // fired below.
        assertEquals(0, alarms.getScheduledAlarms().size());
        web.pause().stop().destroy();
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Firing the alarm starts the eye-rest lock page, built from the queued intent.
        Activity lock = Robolectric.buildActivity(EyeShieldDialogActivity.class, nextStarted()).setup().get();
        tap(lock.findViewById(R.id.btn_eyeshield_positive));
        Dialog check = ShadowDialog.getLatestDialog();
        for (boolean right : new boolean[]{false, true}) {
            // Splitting on runs of non-digits takes the question's numbers: "7×8=?" gives [7, 8]
            // and product 56; a question starting with a non-digit would leave q[0] empty and make
            // parseInt throw.
            String[] q = ((TextView) check.findViewById(R.id.tv_ques)).getText().toString().split("\\D+");
            String product = String.valueOf(Integer.parseInt(q[0]) * Integer.parseInt(q[1]));
            // The wrong answer is one digit, the product's first digit plus one mod 10: 56 gives
            // 6, 9 gives 0; so it never equals the product.
            String typed = right ? product : String.valueOf((product.charAt(0) - '0' + 1) % 10);
            for (char d : typed.toCharArray()) {
                // Digit buttons are looked up by their resource names verify_num0 to verify_num9.
                check.findViewById(RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier("verify_num" + d, "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
            }
            // onCorrected comes 500 ms after the answer, through a message a worker thread posts.
            for (int i = 0; i < 50 && !lock.isFinishing(); i++) {
                // Up to 50 rounds of 100 ms looper time plus a short real sleep, letting the
                // worker thread post before the looper runs again.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            // The wrong try comes first: after the right answer the lock is finishing, so no
            // second answer would be checked.
            assertEquals(right, lock.isFinishing());
        }
        // Exactly one alarm is scheduled again once the lock closes.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /** Customer service opens its web page; the push flag and the CDN choice are kept; logout goes to the login page. */
    @Test
    public void centreActionsAreKept() throws Exception {
        server.signIn("13800000100");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        Map<String, Object> service = new HashMap<>();
        service.put("serviceUrl", "");
        service.put("orientation", 1);
        flutter("routeToOnlineService", service);
        assertEquals(WebVertiActivity.class.getName(), nextStarted().getComponent().getClassName());
        flutter("updatePushState", Collections.singletonMap("pushState", false));
        // The getter's list prints as [false], showing the stored flag reads back as written.
        assertEquals("[false]", flutter("getPushState", null).toString());
        flutter("switchCdn", Collections.singletonMap("cdnType", 2));
        assertEquals("[2]", flutter("getCdnType", null).toString());
        flutter("logout", null);
        // Logout starts the login page.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
