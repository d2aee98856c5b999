package com.garrora.sylanix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garrora.backend.Backend;
import com.garrora.device.DeviceRunner;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.SharedPreferencesUtils;

import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.activity.ProfileActivity;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.activity.WelcomeActivity;
import com.garrora.sylanix.cooperate_channel.CooperateChannelFactory;
import com.garrora.sylanix.utils.FltBridgeInstance;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The backend stand-in on a free port, with the app's host setting pointed at it, as the start command does. */
public class BackendRule extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        // Robolectric gives each test a new Application; the app's singletons and ARouter would keep the first one.
        set(SharedPreferencesUtils.class, "mSPUtils", null);
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        set(router, "mContext", RuntimeEnvironment.getApplication());
        set(router, "mHandler", new Handler(Looper.getMainLooper()));
        CooperateChannelFactory.channelFactory = null;
        set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        DeviceRunner.phone(RuntimeEnvironment.getApplication());
        // an exception a background thread leaves uncaught is shown; the crash reporter's handler would end the test run
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.out.println("uncaught in " + t.getName());
            e.printStackTrace(System.out);
        });
        backend = Backend.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtils.LOCAL_SP, Context.MODE_PRIVATE)
                .edit().putString(Constant.Proxy_IP_Text, "http://127.0.0.1:" + backend.port()).commit();
    }

    private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** The first start: the launcher's terms and network dialogs agreed to; returns the page it opens a second later. */
    public static Intent agreeAtFirstStart() throws InterruptedException {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_termDialog_positive));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightTv));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return nextStarted();
    }

    /** Logs in on this login activity's phone page; returns the page the app opens next. */
    public Intent phoneLogin(Activity a, String mobile, boolean wrongCodeFirst) throws Exception {
        ((EditText) a.findViewById(R.id.et_verifyphone_phone)).setText(mobile);
        tap(a.findViewById(R.id.btn_bp_send_verify));
        await(() -> backend.smsCode(mobile) != null);
        String code = backend.smsCode(mobile);
        EditText verify = a.findViewById(R.id.et_verifyphone_verify);
        if (wrongCodeFirst) {
            verify.setText(code.equals("000000") ? "000001" : "000000");
            tap(a.findViewById(R.id.btn_bp_submit));
            await(() -> ShadowToast.showedToast("验证码错误"));
        }
        verify.setText(code);
        tap(a.findViewById(R.id.btn_bp_submit));
        return nextStarted();
    }

    /** The login page opened on its phone page. */
    public static Activity phonePage() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("page", "phone")).setup().get();
    }

    /** A user signed in by phone after the first start; returns the page the app opens next. */
    public Intent signIn(String mobile) throws Exception {
        agreeAtFirstStart();
        return phoneLogin(phonePage(), mobile, false);
    }

    /** The first-run profile page: an age and level, then the child's name and gender (a radio button's id), submitted. */
    public static void fillProfile(Intent profile, String name, int gender) {
        Activity a = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        tap(a.findViewById(R.id.profile_opt_age3));
        tap(((RadioGroup) a.findViewById(R.id.profile_opt_level)).getChildAt(0));
        tap(a.findViewById(R.id.profile_btn_ex_submit));
        ((EditText) a.findViewById(R.id.profile_et_name)).setText(name);
        tap(a.findViewById(gender));
        tap(a.findViewById(R.id.profile_btn_submit));
    }

    /** The home page's Dart side calls a bridge method; returns what it is answered, as a list (empty while unanswered). */
    public static List<Object> flutter(String method, Map<String, Object> args) {
        List<Object> answers = new ArrayList<>();
        FltBridgeInstance.getInstance().onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
                answers.add(result);
            }

            public void error(String code, String message, Object details) {
                answers.add(code + " " + message);
            }

            public void notImplemented() {
                answers.add("not implemented");
            }
        });
        return answers;
    }

    /** The WeChat app installed, signed as the WeChat SDK checks. */
    public static void installWeChat() throws ReflectiveOperationException {
        DeviceRunner.installWeChat(RuntimeEnvironment.getApplication());
    }

    /** The WeChat app answers the request it was sent through the app's entry activity (e.g. "WXEntryActivity"); returns the intent that opens it. */
    public static Intent weChatAnswers(BaseResp resp, String entry) throws InterruptedException {
        DeviceRunner.weChatAnswers(RuntimeEnvironment.getApplication(), resp, entry);
        return nextStarted();
    }

    /** What the app's call answers its listener, waiting for it. */
    public static String reply(Consumer<OnRequestListener> call) throws InterruptedException {
        String[] reply = new String[1];
        call.accept(new OnRequestListener() {
            public void requestSuccess(String result) {
                reply[0] = result;
            }

            public void requestFailed(String message) {
                reply[0] = message;
            }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** The signed-in user as the backend keeps it. */
    public static String storedUser() throws InterruptedException {
        return reply(listener -> UserBiz.obtain().requestQueryUser(UserBiz.obtain().getUid(), listener));
    }

    /** The signed-in user's learning totals on the backend, asked again until they hold this part (reports go out on other threads). */
    public static String statsWith(String part) throws InterruptedException {
        String stats = "";
        for (int i = 0; !stats.contains(part) && i < 100; i++) {
            Thread.sleep(20);
            stats = reply(UserBiz.obtain()::requestUserStatInfo);
        }
        return stats;
    }

    /** A tap, after which the main looper runs (ButterKnife takes one click a frame). */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads); it runs at least once, which also lets ButterKnife take the next click. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
        }
    }

    /** A shown dialog holding this view, waiting for it (another, such as the home page's update dialog, may come on top). */
    public static Dialog dialogWith(int viewId) throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(viewId) != null)
                .findFirst().orElse(null)) != null);
        return shown[0];
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
