/*
 * Keeps one plain-text log file per calendar day in the app's files directory, and can upload one
 * day's file. init sets the static directory that write, getAllFilesInfo and uploadLogFile rely
 * on, and write drops lines until then. uploadLogFile first fetches STS credentials with OkHttp,
 * then hands the file to OssUtils. It posts every listener call to the main thread.
 */
package com.garrora.abcutils.logan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garrora.abcutils.Constant;
import com.garrora.abcutils.DataTimeUtils;
import com.garrora.abcutils.LogUtils;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunCompleteListener;
import com.garrora.abcutils.ossupload.ossinterface.ALiYunProgressListener;
import com.garrora.sylanix.oos.Config;
import com.garrora.sylanix.oos.OssService;
import com.garrora.sylanix.oos.OssUtils;
import com.garrora.sylanix.utils.ProxyHost;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Day-file log: write appends "time|type|content" lines to files/logan/<yyyy-MM-dd>; the files
 * are listed by getAllFilesInfo and a day's file is uploaded by uploadLogFile. Lines are kept
 * once init (or uploadLogFile) has given the app context.
 */
public class LoganUtils {
    private static final String DIR = "logan";
    /**
     * Shared by all the static methods; while it is null, write ignores its line and
     * getAllFilesInfo returns null.
     */
    private static File sDir;
    private static volatile LoganUtils mInstance;

    public static LoganUtils getInstance() {
        if (mInstance == null) {
            synchronized (LoganUtils.class) {
                if (mInstance == null) {
                    mInstance = new LoganUtils();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context context) {
        sDir = new File(context.getApplicationContext().getFilesDir(), DIR);
        // Repeated init calls are harmless, because mkdirs does nothing once the directory exists.
        sDir.mkdirs();
    }

    /**
     * Synchronized on the class, so lines from different threads are appended whole and one after
     * another.
     */
    public static synchronized void write(String content, int type) {
        if (sDir == null) {
            return;
        }
        // The file name is today's date in the default time zone, so a line written just after
        // midnight starts a new file.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        try {
            // true opens the file in append mode, so each call adds a line and keeps the earlier
            // ones.
            FileOutputStream out = new FileOutputStream(new File(sDir, day), true);
            try {
                // Example: content "start" with type 2 gives the current time, then "|2|start" and
                // a newline.
                out.write((DataTimeUtils.formatNow() + "|" + type + "|" + content + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.e("LoganUtils", "write failed: " + e.getMessage());
        }
    }

    /**
     * Day (file name) to file size in bytes; null before init.
     */
    public static Map<String, Long> getAllFilesInfo() {
        // listFiles returns null for a missing or unreadable directory, which is reported like the
        // uninitialised case.
        File[] files = sDir == null ? null : sDir.listFiles();
        if (files == null) {
            return null;
        }
        Map<String, Long> info = new HashMap<>();
        for (File file : files) {
            info.put(file.getName(), file.length());
        }
        return info;
    }

    /**
     * Uploads the day's log file to the storage service under log/<type>/<uid>/<day>, with the
     * storage token from Constant.URL_OSS_TOKEN: progress with its full size, then
     * onComplete(true, object key), or onComplete(false, reason) when there is no file for that
     * day or the token or upload fails.
     */
    public void uploadLogFile(Context context, String day, String uid, String type,
                              ALiYunCompleteListener completeListener, ALiYunProgressListener progressListener) {
        // Calling init here lets an upload work even when init was never called before.
        init(context);
        File file = new File(sDir, day);
        LogUtils.d("LoganUtils uploadLogFile uid:" + uid + ", type:" + type + ", file:" + file + ", exists:" + file.exists());
        // isFile rather than exists, so a directory with that name also fails; the day text itself
        // is passed as the reason.
        if (!file.isFile()) {
            completeListener.onComplete(false, day);
            return;
        }
        // The listeners are called on the main thread, as the pages that pass them expect.
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(ProxyHost.url(Constant.URL_OSS_TOKEN)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The token request failed before any upload started, so no progress is reported.
                main.post(() -> completeListener.onComplete(false, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String key = "log/" + type + "/" + uid + "/" + day;
                try {
                    JSONObject token = new JSONObject(response.body().string());
                    String[] id = {token.getString("id"), token.getString("secret"), token.getString("token")};
                    // Progress is only 0 here and the full size on success; nothing in between is
                    // reported.
                    main.post(() -> progressListener.onProgress(0, file.length()));
                    OssUtils.initOSS(context, Config.endpoint, Config.bucket, id).asyncPutImage(key, file.getPath(), new OssService.picResultCallback() {
                        @Override
                        public void uploadSuccessed(PutObjectResult result, String fileLoaded) {
                            main.post(() -> {
                                progressListener.onProgress(file.length(), file.length());
                                completeListener.onComplete(true, key);
                            });
                        }

                        @Override
                        public void uploadFailed(String errorMsg, String localName, boolean retry) {
                            main.post(() -> completeListener.onComplete(false, errorMsg));
                        }
                    });
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks id, secret or token, ends here
                    // without any upload.
                    main.post(() -> completeListener.onComplete(false, String.valueOf(e)));
                }
            }
        });
    }
}
