package com.garrora.abctimesdk.utils;

import com.garrora.abctimesdk.R;
import com.garrora.abctimesdk.application.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;

public class Constant {
    /**
     * Question type that starts speech scoring.
     */
    public static final String READ_TYPE = "read";
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String OSS_ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";
    public static final String OSS_BUCKET = "online-voice-me";

    /**
     * 0 when the text is not a number.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The label shown for a player quality: LD, SD and HD use the same strings as the quality
     * buttons; any other name is returned as it is.
     */
    public static String getQualityTag(String quality) {
        if ("LD".equals(quality)) {
            return BaseApplication.getApplication().getString(R.string.btn_text_480p);
        } else if ("SD".equals(quality)) {
            return BaseApplication.getApplication().getString(R.string.high_quality);
        } else if ("HD".equals(quality)) {
            return BaseApplication.getApplication().getString(R.string.super_quality);
        }
        return quality;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in Beijing time to epoch milliseconds, as text.
     */
    public static String dateToStamp(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return String.valueOf(sdf.parse(date).getTime());
    }
}
