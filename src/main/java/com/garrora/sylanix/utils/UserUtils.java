package com.garrora.sylanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.activity.LoginActivity;

public class UserUtils {

    /**
     * The session is no longer valid (callers have cleared the local login): opens the login page,
     * which closes every other page. A null context uses the application.
     */
    public static void logoutByForce(Context context) {
        Context ctx = context != null ? context : SylaNixApplication.getApplication();
        ToastUtils.getInstance().showToastShort("登录已失效，请重新登录");
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra("killBefore", true);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
