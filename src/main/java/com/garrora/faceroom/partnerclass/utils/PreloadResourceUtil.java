/*
 * A process-wide singleton that prepares a lesson's media before class. downloadScript fetches the
 * script with OkHttp, parses it as a JSON array of ScriptBean and keeps both the raw text and the
 * list. preload then rebuilds the local ABCServer, clears stale cache folders, and points the
 * server at a per-lesson folder under a fresh key. It registers each activity video, so it only
 * adds videos if a script download succeeded earlier. Server callbacks and log writes share
 * logBean and cdnIp, which preload replaces or updates on each run.
 */
package com.garrora.faceroom.partnerclass.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.abcutils.httpdns.HttpDnsWrapper;
import com.garrora.abcutils.logan.LoganUtils;
import com.garrora.abcutils.webproxy.SDcardUtils;
import com.garrora.core.abcserver.sdk.ABCServer;
import com.garrora.core.abcserver.sdk.IServer;
import com.garrora.core.common.ABCVersion;
import com.garrora.core.loader.CommonLoader;
import com.garrora.faceroom.NewPartnerClass;
import com.garrora.faceroom.bean.LogBean;
import com.garrora.faceroom.bean.ScriptBean;
import com.garrora.faceroom.bean.VideoSource;
import com.garrora.faceroom.impl.LoadStatusListener;
import com.garrora.faceroom.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description 伙伴课资源预加载：下载课件脚本(story board)并解析出活动列表，启动本地代理服务预缓存活动视频
 */
public class PreloadResourceUtil {

    private static final String TAG = PreloadResourceUtil.class.getSimpleName();
    private static final String CACHE_DIR = "/com.garrora.faceroom/cache/";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static final long CACHE_EXPIRE = 3 * 24 * 60 * 60 * 1000L;
    private static final String CLIENT_ADDRESS = "127.0.0.1";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PreloadResourceUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private ABCServer mServer;
    private String mExtKey;
    private String appId = "10000";
    private LogBean logBean;
    private String localCachePath, cdnIp;
    private String storyBoard;
    private List<ScriptBean> playList;
    private NewPartnerClass classListener;

    public static PreloadResourceUtil getInstance() {
        if (instance == null) {
            synchronized (PreloadResourceUtil.class) {
                if (instance == null) {
                    instance = new PreloadResourceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 下载课件脚本，成功后脚本原文由 getStoryBoard 取得，解析出的活动列表由 getPlayList 取得。
     * 回调在主线程；地址非法时 OkHttp 直接抛出异常。
     */
    public void downloadScript(final String url, final LoadStatusListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("downloadScript failed: " + e);
                // Failure codes are -1 for a network error, -2 for an unparseable body, and
                // otherwise the HTTP status, e.g. 404.
                notifyFailed(listener, -1, "脚本下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The response is closed on this path because its body is never read.
                    response.close();
                    notifyFailed(listener, response.code(), "脚本下载失败");
                    return;
                }
                // string() reads the whole body on OkHttp's worker thread and closes the response.
                String body = response.body().string();
                List<ScriptBean> list = null;
                try {
                    // A body that is not a JSON array throws and the exception is swallowed, while
                    // an empty body yields null. Either way the -2 path follows.
                    list = gson.fromJson(body, new TypeToken<List<ScriptBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list == null) {
                    notifyFailed(listener, -2, "脚本解析失败");
                    return;
                }
                // Both fields are replaced only on success, so a failed download keeps any earlier
                // script and list.
                storyBoard = body;
                playList = list;
                // The fields are set on the worker thread before the post, and each listener
                // callback runs on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete();
                    }
                });
            }
        });
    }

    private void notifyFailed(final LoadStatusListener listener, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.loadFailed(code, msg);
            }
        });
    }

    public String getStoryBoard() {
        return storyBoard;
    }

    public List<ScriptBean> getPlayList() {
        return playList;
    }

    public LogBean getLogBean() {
        return logBean;
    }

    public String getCdpIp() {
        return cdnIp;
    }

    /**
     * 加密密钥，播放活动视频时以 ext_key 传给播放器
     */
    public String getExtKey() {
        return mExtKey;
    }

    /**
     * 启动本地代理服务，工作目录为 缓存根目录/lessonId，并把脚本中的活动视频加入预缓存。超过 3 天的缓存先被清除。
     */
    public void preload(Context context, String lessonId, String token, String userId) {
        // A new LogBean is created per call, so server events for this lesson go to a fresh log.
        logBean = new LogBean(appId, userId, lessonId);
        CommonLoader.loadCOnce();
        LogUtils.d("preload abcmedia version:" + ABCVersion.get());
        String rootDir = SDcardUtils.getFileCachePath(context, CACHE_DIR);
        // Expired lesson folders are removed before the new server is started on the same root.
        cleanVideoCache(rootDir);
        writeLog("lessonId: " + lessonId);
        // Shuts down any previous server. When one existed, this also clears a listener set
        // earlier through setServerListener.
        destoryServer();
        mServer = new ABCServer();
        ABCServer.setNativeLogLevel(7);
        mServer.setOnEventListener(new IServer.OnEventListener() {
            @Override
            public void onOpened(IServer server) {
                logBean.addContent("Server_OPEN", "open: " + true);
            }

            @Override
            public void onClosed(IServer server) {
                logBean.addContent("Server_CLOSE", "close: " + true);
            }

            @Override
            public void onListen(IServer server) {
                Log.i(TAG, "onListen ... ");
            }

            @Override
            public boolean onError(IServer server, int what, int extra) {
                logBean.addContent("Server_Error", "what: " + what + "  extra: " + extra);
                return false;
            }

            @Override
            public boolean onInfo(IServer server, int what, int extra) {
                return false;
            }
        });
        mServer.setOnNativeInvokeListener(new ABCServer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                switch (what) {
                    // Answers with every resolved address joined by ";", e.g. two IPs a and b
                    // become "a;b;" with a trailing separator. true marks the request handled,
                    // while a null result falls through to false.
                    case 131088:            // DNS 解析请求
                        String[] ips = HttpDnsWrapper.getInstance().httpReqeust(args.getString("url"));
                        if (ips != null) {
                            StringBuilder builder = new StringBuilder();
                            for (String ip : ips) {
                                builder.append(ip).append(";");
                            }
                            args.putString("ips", builder.toString());
                            return true;
                        }
                        break;
                    case 131074:            // 错误码与 CDN IP
                        // Only negative error values are logged. The CDN address is logged when it
                        // is non-empty and differs from the last one, so repeats are recorded
                        // once.
                        if (args.getInt("error") < 0) {
                            logBean.addContent("NATIVE_INFO", "info: " + args.toString());
                        }
                        String ip = args.getString("ip", "");
                        if (!TextUtils.isEmpty(ip) && !ip.equals(cdnIp)) {
                            cdnIp = ip;
                            logBean.addContent("CDN_IP", "ip: " + cdnIp);
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        mServer.setOnNativeLogReportListener(new ABCServer.OnNativeLogReportListener() {
            @Override
            public void onNativeLogReport(Object object, String tag, String msg) {
                writeLog(tag + ":" + msg);
            }
        });
        // The server is opened before its working folder and key are set, and before listenPort is
        // read in addSource.
        mServer.open(null);
        localCachePath = rootDir + "/" + lessonId;
        mServer.setWorDir(localCachePath);
        // The key mixes the token with the current time, so every preload produces a different
        // key. The same value goes to the server and, through getExtKey, to the player.
        mExtKey = MD5Util.encrypt(token + "." + System.currentTimeMillis());
        mServer.setKey(mExtKey, null);
        // playList is null unless downloadScript has succeeded, and activities without a video URL
        // are skipped.
        if (playList != null) {
            for (ScriptBean script : playList) {
                if (!TextUtils.isEmpty(script.getVideoSrc())) {
                    addSource(script.getVideoSrc(), lessonId, token + "|" + userId);
                }
            }
        }
    }

    private void addSource(String playUrl, String lessonId, String playToken) {
        // Each URL gets its own playlist name: the MD5 of the URL plus ".m3u8".
        String config = MD5Util.encrypt(playUrl) + ".m3u8";
        VideoSource source = new VideoSource(playUrl, localCachePath, config, lessonId);
        source.setClientIP(CLIENT_ADDRESS);
        source.setClientPort(mServer.listenPort());
        source.init();
        String[] segments = playUrl.split("/");
        String last = segments[segments.length - 1];
        String drmUrl = playUrl.substring(0, playUrl.length() - last.length()) + "voddrm.token." + playToken + "." + last;
        try {
            // A source the server rejects is logged and skipped, and the remaining videos are
            // still added.
            mServer.addSource(drmUrl, "." + source.getMD5(), config);
        } catch (Exception e) {
            e.printStackTrace();
            logBean.addContent("Add_Source", "url: " + playUrl);
        }
    }

    private void writeLog(String log) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("player_log", log);
        // Each log line is wrapped as a one-field JSON object under "player_log".
        LoganUtils.write(gson.toJson(logMap), 2);
    }

    public void destoryServer() {
        // Repeated calls do nothing once mServer is null.
        if (mServer != null) {
            mServer.closeWait(500);
            mServer.release();
            mServer = null;
            classListener = null;
        }
    }

    public void setServerListener(NewPartnerClass listener) {
        this.classListener = listener;
    }

    /**
     * 删除超过 3 天未更新的课程缓存目录（以目录内 .0 文件的修改时间为准）
     */
    private void cleanVideoCache(String rootDir) {
        // listFiles returns null when the root does not exist or is not a directory.
        File[] dirs = new File(rootDir).listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            // A folder's age comes from its ".0" file. If that file is missing, lastModified
            // returns 0, so the folder counts as expired and is deleted.
            if (dir.isDirectory() && System.currentTimeMillis() - new File(dir, ".0").lastModified() > CACHE_EXPIRE) {
                deleteDir(dir);
            }
        }
    }

    private void deleteDir(File dir) {
        // Contents are deleted depth-first so each directory is empty when its own delete runs.
        // For a plain file listFiles is null, and the file is deleted directly.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }
}
