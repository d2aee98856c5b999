/*
 * Robolectric tests that sign a phone number in against the backend started by BackendRule, open
 * the home page and make its Dart bridge calls, then drive the account pages by typing and
 * tapping. Each page the app starts is read from the application's started-activity queue by
 * nextStarted and built with opened(), so the order of these calls must follow the order in which
 * the app starts pages. Replies come back on other threads, so every check after a request polls
 * with await. Results are checked on the screen, in toasts, or in the user record that storedUser
 * reads back from the backend.
 */
package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.widget.VersionUpdateDialog;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The home page's housekeeping and the account pages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Before each test the rule resets the app's singletons and starts a new backend on a free
     * port, and after each test it stops that backend, so accounts don't carry over between tests.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /** The personal centre's tap: the home page's Dart side calls this bridge method; returns the page it opens. */
    private static Activity centre(String method) throws InterruptedException {
        // The home page is set up before the bridge call is made, and the page that the call
        // starts is then taken from the queue by opened().
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        BackendRule.flutter(method, null);
        return opened();
    }

    /** The page the app opened last. */
    @SuppressWarnings("unchecked")
    private static Activity opened() throws InterruptedException {
        // nextStarted polls until an intent is queued and removes it from the queue, so each call
        // to opened() consumes exactly one started page.
        Intent next = nextStarted();
        try {
            // The activity class is loaded from the component's name, and the intent is passed
            // along so that the page gets its extras.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            // The checked exception is wrapped, so callers need only declare InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cast is to TextView, so the same helper also fills EditText fields.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Home: the backend's newer version shows the update dialog; the Dart side's route to page 2 opens the learning achievements. */
    @Test
    public void homeOffersTheUpdateAndOpensTheAchievements() throws Exception {
        server.signIn("13800000010");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        // The update dialog appears only after the backend's version reply arrives, so the test
        // waits for it before reading it.
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.tv_updateDialog_versionInfo)).getText().toString().contains("4.7.0"));
        tap(update.findViewById(R.id.btn_updateDialog_close));

        // The home page's route to pageId 2 is expected to start UserInfoActivity, as the next
        // assertion checks.
        BackendRule.flutter("routeToNativePage", Collections.singletonMap("pageId", 2));
        Intent achievements = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), achievements.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(UserInfoActivity.class, achievements).setup().get();
        // The duration text is filled in after a request, so the test polls until it holds "1天".
        await(() -> ((TextView) a.findViewById(R.id.userInfo_duration_info)).getText().toString().contains("1天"));
        assertEquals("ID:" + UserBiz.obtain().getUid(), ((TextView) a.findViewById(R.id.tv_userInfo_uid)).getText().toString());
    }

    /** Phone change: the old number's code, then a number another account holds is refused, then a free one is bound. */
    @Test
    public void phoneIsRebound() throws Exception {
        BackendRule.agreeAtFirstStart();
        // Signing in with 21 first creates an account holding that number, and the second sign-in
        // makes 20 the current user. Rebinding to 21 later is therefore refused.
        server.phoneLogin(BackendRule.phonePage(), "13800000021", false);
        server.phoneLogin(BackendRule.phonePage(), "13800000020", false);
        Activity parent = centre("callParentInfoPage");
        tap(parent.findViewById(R.id.parentInfo_settings_tv_phoneEdit));
        Activity a = opened();
        // The phone field is not typed here, so the code goes to the current number, 20, which is
        // what the await then checks.
        tap(a.findViewById(R.id.btn_bp_send_verify));
        await(() -> server.backend.smsCode("13800000020") != null);
        type(a, R.id.et_verifyphone_verify, server.backend.smsCode("13800000020"));
        tap(a.findViewById(R.id.btn_bp_submit));
        // The hint view appearing is taken as the sign that the old number's code was accepted and
        // the page has moved to the new number.
        await(() -> a.findViewById(R.id.tv_verifyphone_hint) != null);
        for (String mobile : new String[]{"13800000021", "13800000022"}) {
            // This advances the main looper's clock by a minute before each send, which runs
            // anything posted with a delay up to then.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            type(a, R.id.et_verifyphone_phone, mobile);
            tap(a.findViewById(R.id.btn_bp_send_verify));
            await(() -> server.backend.smsCode(mobile) != null);
            type(a, R.id.et_verifyphone_verify, server.backend.smsCode(mobile));
            tap(a.findViewById(R.id.btn_bp_submit));
            // For 21 the test waits for the toast saying the number is already bound by another
            // account; for 22 it waits for the page to finish.
            await(() -> mobile.endsWith("21") ? ShadowToast.showedToast("该手机号已被其他人绑定") : a.isFinishing());
        }
        assertTrue(BackendRule.storedUser().contains("\"mobile\":\"13800000022\""));
    }

    /**
     * The phone and area values are fixed, and only the receiver and the detail vary. The page
     * finishing is taken as the save being accepted.
     */
    private static void addAddress(Activity a, String receiver, String detail) throws InterruptedException {
        type(a, R.id.address_ev_receiver, receiver);
        type(a, R.id.address_ev_phone, "13900000001");
        type(a, R.id.address_ev_area, "广东省 深圳市 南山区");
        type(a, R.id.address_ev_detail, detail);
        tap(a.findViewById(R.id.address_btn_save));
        await(a::isFinishing);
    }

    /** The default flags of the listed addresses, in order (the list ends with its add button). */
    private static String defaults(RecyclerView rows) {
        // Without measure and layout the RecyclerView has no child views, and getChildCount would
        // stay at 0.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox box = rows.getChildAt(i).findViewById(R.id.address_item_ck_default);
            // A row without the checkbox, such as the add button, adds nothing, and a separator is
            // added only after the first flag. For example, the rows Ann, Bob and the add button
            // give "[false, true]".
            s.append(box == null ? "" : (s.length() > 1 ? ", " : "") + box.isChecked());
        }
        return s.append("]").toString();
    }

    /** Addresses: an empty receiver is refused; each new address becomes the default; deleting the default makes the first one default; the empty list's notice goes once one is added again. */
    @Test
    public void addressesAreAddedListedAndDeleted() throws Exception {
        server.signIn("13800000030");
        Activity parent = centre("callParentInfoPage");
        TextView row = parent.findViewById(R.id.parentInfo_settings_tv_addressEdit);
        tap(row);
        Activity first = opened();
        // Saving with every field empty must be refused with the empty-receiver toast.
        tap(first.findViewById(R.id.address_btn_save));
        assertTrue(ShadowToast.showedToast("收件人不能为空"));
        addAddress(first, "Ann", "1 Oak Road");
        // The parent page's address row is expected to show the current default address's detail.
        await(() -> row.getText().toString().endsWith("1 Oak Road"));
        tap(row);
        Activity list = opened();
        tap(list.findViewById(R.id.address_btn_add));
        addAddress(opened(), "Bob", "2 Elm Road");
        await(() -> row.getText().toString().endsWith("2 Elm Road"));

        tap(row);
        list = opened();
        RecyclerView rows = list.findViewById(R.id.addressList_recyclerView);
        // Bob was added last and is the default, so he is the second row.
        await(() -> "[false, true]".equals(defaults(rows)));
        // Deleting Bob, who is the default, must leave Ann, the only remaining row, as the
        // default.
        tap(rows.getChildAt(1).findViewById(R.id.address_item_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_normalDialog_positive));
        await(() -> "[true]".equals(defaults(rows)));

        tap(rows.getChildAt(0).findViewById(R.id.address_item_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_normalDialog_positive));
        View empty = list.findViewById(R.id.address_list_emptyPanel);
        await(() -> empty.getVisibility() == View.VISIBLE);
        tap(list.findViewById(R.id.address_btn_add));
        // Peeking leaves the intent in the queue, so opened() still consumes it, while the kept
        // copy is used to return the result to the list.
        Intent add = shadowOf(list).peekNextStartedActivity();
        addAddress(opened(), "Cy", "3 Ash Road");
        // This delivers RESULT_OK to the list as if the add page had returned, and the list is
        // then expected to show Cy alone as the default.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> "[true]".equals(defaults(rows)));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** The name page: recommended names from the backend; the field stops at 12 characters; the chosen name is saved. */
    @Test
    public void babyNameIsChosenAndSaved() throws Exception {
        server.signIn("13800000040");
        Activity baby = centre("callBabyInfoPage");
        tap(baby.findViewById(R.id.info_baby_et_name));
        Activity a = opened();
        RecyclerView names = a.findViewById(R.id.babyname_recyclerView);
        // The recommended names come from the backend, so the test waits until the adapter holds
        // at least one.
        await(() -> names.getAdapter() != null && names.getAdapter().getItemCount() > 0);
        EditText field = a.findViewById(R.id.search_src_text);
        // "Maximilianusss" is 14 characters, and the field keeps only the first 12.
        field.setText("Maximilianusss");
        assertEquals(12, field.getText().length());
        field.setText("Mia");
        tap(a.findViewById(R.id.babyname_edit_btn_save));
        await(a::isFinishing);
        assertTrue(BackendRule.storedUser().contains("\"name\":\"Mia\""));
    }

    /** The baby page: a child registered as a boy with the default avatar gets the girl's default when made a girl. */
    @Test
    public void babyGenderChangeTakesItsDefaultAvatar() throws Exception {
        // The intent from signIn opens the first-run profile page, which fillProfile submits with
        // a boy's gender.
        BackendRule.fillProfile(server.signIn("13800000041"), "Leo", R.id.profile_gender_boy);
        // This consumes the page opened after the profile is submitted, so that centre's opened()
        // gets the baby page.
        nextStarted();
        assertTrue(BackendRule.storedUser().contains("default_avatar_boy.png"));
        Activity baby = centre("callBabyInfoPage");
        tap(baby.findViewById(R.id.info_baby_rb_girl));
        tap(baby.findViewById(R.id.info_baby_tv_birthday));
        // The date picker's preselected date is accepted, after which the submit button must be
        // enabled.
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(baby.findViewById(R.id.info_baby_btn_submit).isEnabled());
        tap(baby.findViewById(R.id.info_baby_btn_submit));
        await(baby::isFinishing);
        assertTrue(BackendRule.storedUser().contains("default_avatar_girl.png"));
    }

    /** The parent page: the parent's name is saved to the backend. */
    @Test
    public void parentNameIsSaved() throws Exception {
        server.signIn("13800000050");
        Activity a = centre("callParentInfoPage");
        tap(a.findViewById(R.id.info_parent_btn_edit));
        type(a, R.id.parentInfo_settings_et_name, "Dad");
        tap(a.findViewById(R.id.parentInfo_settings_btn_save));
        await(a::isFinishing);
        assertTrue(BackendRule.storedUser().contains("\"parentName\":\"Dad\""));
    }

    /** The parent page binds WeChat through its QR page (no WeChat app here), then unbinds it after the confirmation. */
    @Test
    public void wechatIsBoundAndUnbound() throws Exception {
        server.signIn("13800000110");
        Activity a = centre("callParentInfoPage");
        // No WeChat app is installed in this test, so the switch opens the QR page.
        tap(a.findViewById(R.id.parentInfo_settings_switch_wechat));
        ActivityController<WxQRCodeDialogActivity> page = Robolectric.buildActivity(WxQRCodeDialogActivity.class, nextStarted()).setup();
        WxQRCodeDialogActivity qr = page.get();
        // The test waits until the app has stored false under "wechat_login_mark" before finishing
        // the authorisation.
        await(() -> !SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("wechat_login_mark", true));
        // The QR login callback is called directly with a success code and an auth code.
        qr.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "code-9");
        await(qr::isFinishing);
        // Destroying the finished page ends its lifecycle before the parent page is opened again.
        page.destroy();
        assertTrue(BackendRule.storedUser().contains("\"bindWx\":true"));

        Activity again = centre("callParentInfoPage");
        // The switch reflects the bound state only after the user is loaded.
        await(() -> ((CompoundButton) again.findViewById(R.id.parentInfo_settings_switch_wechat)).isChecked());
        tap(again.findViewById(R.id.parentInfo_settings_switch_wechat));
        // Confirming the alert sends the unbind request, and its success is shown as the toast
        // checked next.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> ShadowToast.showedToast("解除绑定成功"));
        assertTrue(BackendRule.storedUser().contains("\"bindWx\":false"));
    }
}
