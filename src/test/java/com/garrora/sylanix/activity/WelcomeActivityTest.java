package com.garrora.sylanix.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garrora.sylanix.R;
import com.garrora.sylanix.SylaNixApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as a phone starts it: the Application from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherOpensWithItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SylaNixApplication);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.activity_welcome_picture));
    }
}
