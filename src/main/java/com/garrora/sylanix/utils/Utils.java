/*
 * Holds small static helpers: parsing server date strings, PNG-encoding a bitmap, starting WeChat
 * login, and turning Android permission names into readable labels for a prompt. The login helper
 * falls back to the QR-scan login page when the WeChat API object is missing or WeChat is not
 * installed.
 */
package com.garrora.sylanix.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.activity.ScanQRCodeLoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.ByteArrayOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Server time "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
     */
    public static Date dateFormat(String date) {
        // A new SimpleDateFormat is made on each call, since that class is not thread-safe. The
        // ParsePosition overload returns null instead of throwing ParseException, and it stops at
        // the end of the pattern, so any text after the seconds is ignored.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date, new ParsePosition(0));
    }

    /**
     * Day "yyyy-MM-dd"; null when the text does not parse.
     */
    public static Date dateFormat2(String date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date, new ParsePosition(0));
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. With needRecycle the bitmap is
     * recycled after compressing and before the bytes are returned, so the caller must not draw it
     * again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * WeChat auth through the app, or the QR-scan login when WeChat is not installed.
     */
    public static void loginWechat(Context context) {
        if (SylaNixApplication.mWxAPI == null || !SylaNixApplication.mWxAPI.isWXAppInstalled()) {
            Intent intent = new Intent(context, ScanQRCodeLoginActivity.class);
            // NEW_TASK lets a non-Activity context, such as the application, start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // BaseWebview.bindOrUnBindWX sends the identical flag call and SendAuth request, adding a
        // bind flag before them.
        ShareUtils.markWechatLogin(false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        SylaNixApplication.mWxAPI.sendReq(req);
    }

    /**
     * Readable names of the permissions, joined with "、".
     */
    public static String parsePermisson(String[] permissions) {
        StringBuilder sb = new StringBuilder();
        // Each permission adds one label, in input order, so READ and WRITE storage together give
        // the storage label twice; an unknown permission appears as its raw name. Example: CAMERA
        // then RECORD_AUDIO gives 相机、麦克风.
        for (String p : permissions) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(p)) {
                sb.append("存储");
            } else if (Manifest.permission.CAMERA.equals(p)) {
                sb.append("相机");
            } else if (Manifest.permission.RECORD_AUDIO.equals(p)) {
                sb.append("麦克风");
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(p)) {
                sb.append("位置");
            } else {
                sb.append(p);
            }
        }
        return sb.toString();
    }
}
