// Stand-in for Huawei HMS Agent: sign-in waits for the device runner's answer, update checks answer at once.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;

public final class HMSAgent {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * No update check runs: the handler gets 0 on the next main-looper turn.
     */
    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onResult(0));
    }

    public static final class Hwid {

        private static SignInHandler sPending;
        private static SignInHuaweiId sAccount;

        /**
         * No sign-in starts; the handler waits for answerSignIn, and a second call drops the
         * first.
         */
        public static void signIn(boolean isOnGoing, SignInHandler handler) {
            sPending = handler;
        }

        /** Runner hook: answers the pending sign-in. */
        public static void answerSignIn(int rtnCode, SignInHuaweiId account) {
            SignInHandler handler = sPending;
            sPending = null;
            if (handler == null) {
                return;
            }
            sAccount = rtnCode == 0 ? account : null;
            handler.onResult(rtnCode, sAccount);
        }

        public static void signOut(final SignOutHandler handler) {
            sAccount = null;
            new Handler(Looper.getMainLooper()).post(() -> handler.onResult(0, new SignOutResult()));
        }
    }
}
