/*
 * Starts the app as the launcher would, by building WelcomeActivity under Robolectric, and checks
 * where each start leads from what is saved in SharedPreferencesUtils. Navigation runs as delayed
 * main-looper work, so each check first moves the looper clock on. System.exit is caught by a
 * temporary SecurityManager, so refusing the terms can be tested in the same JVM.
 */
package com.garrora.sylanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

/** The app starts as a phone starts it, the Application from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void firstStartAsksTermsAndNetworkThenOpensLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SylaNixApplication);
        assertEquals(LoginActivity.class.getName(), BackendRule.agreeAtFirstStart().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void refusingTheTermsEndsTheApp() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Idling lets the terms dialog appear; it is the latest dialog, whose negative button is
        // clicked below.
        ShadowLooper.idleMainLooper();
        // The status stays -1 if exit is never called, which fails the check against 0.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkExit records the status and throws, so the System.exit the refusal triggers never
        // ends the test JVM. checkPermission allows everything else, including putting the old
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_termDialog_negative).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
    }

    /** A second start: a signed-in user with a bound phone goes home; a visitor goes to the login page, not while the app is away. */
    @Test
    public void secondStartGoesHomeOnlyForABoundUser() throws Exception {
        BackendRule.agreeAtFirstStart();
        // A token, a bound phone and userType 2 lead home; userType 1, the type Backend gives a
        // visitor, leads to login.
        SharedPreferencesUtils.getInstance().put("userToken", "t").put("isBindPhone", true).put("userType", 2).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(HourFlutterActivity.class.getName(), BackendRule.nextStarted().getComponent().getClassName());

        SharedPreferencesUtils.getInstance().put("userType", 1).apply();
        // The activity is paused and stopped before the delay runs out; two seconds pass with no
        // activity started while the app is away.
        ActivityController<WelcomeActivity> away = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Back in the foreground, one more second opens the login page.
        away.start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), BackendRule.nextStarted().getComponent().getClassName());
    }
}
