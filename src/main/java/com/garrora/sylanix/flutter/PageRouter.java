/*
 * Routes a URL string to HourFlutterActivity when it starts with one of three route prefixes,
 * passing the whole URL as the "url" extra, and reports whether a page was opened.
 */
package com.garrora.sylanix.flutter;

import android.content.Context;
import android.content.Intent;

import com.garrora.sylanix.activity.HourFlutterActivity;
import com.garrora.sylanix.utils.MLogUtils;

public class PageRouter {

    public static final String FLUTTER_ROUTE_COURSE_LIST = "courselist";
    public static final String FLUTTER_ROUTE_PANDA_COURSE_LIST = "pdcourselist";

    public static final String FLUTTER_ROUTE_IPS = "ips";


    /**
     * Convenience overload that delegates with flags 0.
     */
    public static boolean openPageByUrl(Context context, String url) {
        return openPageByUrl(context, url, 0);
    }

    /**
     * Matching uses startsWith, so "ips2" or "courselist?id=1" also open the page. A null url or a
     * failed startActivity is swallowed by the catch and yields false.
     */
    public static boolean openPageByUrl(Context context, String url, int flags) {
        try {
            if (url.startsWith(FLUTTER_ROUTE_COURSE_LIST)) {
                MLogUtils.d("openPageByUrl:" + url);
                Intent intent = new Intent(context, HourFlutterActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return true;
            } else if (url.startsWith(FLUTTER_ROUTE_PANDA_COURSE_LIST)) {
                Intent intent = new Intent(context, HourFlutterActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return true;
            } else if (url.startsWith(FLUTTER_ROUTE_IPS)) {
                Intent intent = new Intent(context, HourFlutterActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable throwable) {

        }
        return false;
    }


}
