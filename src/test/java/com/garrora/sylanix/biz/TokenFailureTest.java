package com.garrora.sylanix.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garrora.backend.Backend;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A call the backend refuses with 401 tells the token listener, not the request listener. */
@RunWith(RobolectricTestRunner.class)
public class TokenFailureTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtils.LOCAL_SP, Context.MODE_PRIVATE)
                .edit().putString(Constant.Proxy_IP_Text, "http://127.0.0.1:" + backend.port()).commit();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void aBadTokenReachesTheTokenListener() throws Exception {
        final List<String> seen = new ArrayList<>();
        UserBiz biz = UserBiz.obtain();
        biz.setTokenCheckListener(() -> seen.add("token failed"));
        biz.requestQueryUser(42, new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                seen.add("success");
            }

            @Override
            public void requestFailed(String message) {
                seen.add("failed");
            }
        });
        for (int i = 0; i < 500 && seen.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[token failed]", seen.toString());
    }
}
