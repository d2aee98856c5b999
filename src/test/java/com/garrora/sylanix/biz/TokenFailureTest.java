/*
 * Checks that a 401 reaches the token-failure callback and not the request callbacks, for
 * UserBiz's profile query and OrderBiz's order call. Each callback appends a label to one list.
 * The test waits for the first label and requires it to be the only one.
 */
package com.garrora.sylanix.biz;

import static org.junit.Assert.assertEquals;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A call the backend refuses with 401, a profile query or a new order, tells the token listener, not the request listener. */
@RunWith(RobolectricTestRunner.class)
public class TokenFailureTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void aBadTokenReachesTheTokenListener() throws Exception {
        final List<String> seen = new ArrayList<>();
        UserBiz biz = UserBiz.obtain();
        biz.setTokenCheckListener(() -> seen.add("token failed"));
        // Backend answers a profile query with 401 when the token finds no user or the token's uid
        // is not 42.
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
        BackendRule.await(() -> !seen.isEmpty());
        assertEquals("[token failed]", seen.toString());

        // Cleared so the second wait starts from nothing.
        seen.clear();
        // Here the token callback is passed as an argument; Backend's addOrder answers 401 when
        // the token finds no user.
        new OrderBiz().requestNewOrderV3("{\"sku_id\":\"1\"}", () -> seen.add("token failed"), new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String data) {
                seen.add("success");
            }

            @Override
            public void requestFailed(int code, String message) {
                seen.add("failed");
            }

            @Override
            public void requestBusinessFailed(int code, String message) {
                seen.add("failed");
            }
        });
        BackendRule.await(() -> !seen.isEmpty());
        assertEquals("[token failed]", seen.toString());
    }
}
