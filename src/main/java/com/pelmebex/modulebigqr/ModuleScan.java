package com.pelmebex.modulebigqr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry of the QR module. The host app fills in the signed-in user; openScan opens the module's
 * scan page.
 */
public class ModuleScan {

    public static Context mAppContext;
    public static long mUserId;
    public static String mToken;

    public static void openScan(Context context, int requestCode) {
        mAppContext = context.getApplicationContext();
        Intent intent = new Intent(context, ScanActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
