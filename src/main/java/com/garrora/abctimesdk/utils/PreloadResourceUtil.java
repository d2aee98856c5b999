/*
 * Runs one local proxy server that caches and serves one lesson's video. preload records the
 * context and ids, loads the native library once and deletes cache folders older than three days.
 * It then picks the play URL from the JSON in targetUrls and calls initProxyServer. That method
 * replaces any running server, wires its listeners, points it at a per-lesson cache folder, gives
 * it a fresh key and registers the source. setTargetUrls must come before preload, and
 * getPreloadUrl and getExtKey only hold values after it.
 */
package com.garrora.abctimesdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garrora.abctimesdk.bean.LogBean;
import com.garrora.abctimesdk.bean.TencentVideoInfo;
import com.garrora.abctimesdk.bean.VideoSource;
import com.garrora.abctimesdk.view.NewVodPlayerActivity;
import com.garrora.abcutils.httpdns.HttpDnsWrapper;
import com.garrora.abcutils.logan.LoganUtils;
import com.garrora.core.abcserver.sdk.ABCServer;
import com.garrora.core.abcserver.sdk.IServer;
import com.garrora.core.common.ABCVersion;
import com.garrora.core.loader.CommonLoader;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 视频预加载代理服务工具类
 */
public class PreloadResourceUtil {

    private static final String TAG = PreloadResourceUtil.class.getSimpleName();

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile PreloadResourceUtil instance;
    private ABCServer mServer;
    private String mDomain = null;
    private String mExtKey;
    private String appId = "10000";
    private Context mContext;
    /**
     * Scratch map reused for each Logan write. preload fills and clears it, and the native log
     * listener overwrites its single "player_log" entry.
     */
    private Map<String, String> logMap = new HashMap<>();
    private Gson gson = new Gson();
    private LogBean logBean;
    private static final String accountID = "111442";
    /**
     * cdnIp holds the last non-empty server IP reported by the native layer. localCachePath is set
     * per source in initProxyServer.
     */
    private String localCachePath, cdnIp, userId;
    /**
     * Local path the player should open, or null when adding the source fails.
     */
    private String preloadUrl;
    private String lessonId;
    private NewVodPlayerActivity classListener;
    private String targetUrl;
    private String targetUrls;
    private static final String CLIENT_ADDRESS = "127.0.0.1";

    public String getTargetUrls() {
        return targetUrls;
    }

    public void setTargetUrls(String targetUrls) {
        this.targetUrls = targetUrls;
    }

    public String getPreloadUrl() {
        return preloadUrl;
    }

    /**
     * Double-checked locking. The second null test inside the lock stops two threads that both saw
     * null from creating two instances.
     */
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

    private void initLog(String userId, String lessonId) {
        logBean = new LogBean(appId, userId, lessonId);
    }

    public LogBean getLogBean() {
        return logBean;
    }

    /**
     * url serves as the lesson id for logging and as the cache sub-folder name passed to
     * initProxyServer. mMobile becomes the token used for both the key and the URL.
     */
    public void preload(Context context, String url, String mMobile, String userId) {
        this.mContext = context;
        initLog(userId, url);
        this.userId = userId;
        this.lessonId = url;
        mDomain = this.mContext.getFilesDir().getAbsolutePath() + "/Unix.domain";
        loaderCommon();
        LogUtils.d("preload abcmedia version:" + ABCVersion.get());
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which is three days and stays within int
        // range before widening to long.
        cleanVideoCache(context, 3 * 24 * 60 * 60 * 1000);
        logMap.put("player_log", "lessonId: " + url);
        LoganUtils.write(gson.toJson(logMap), 2);
        logMap.clear();
        // Null when targetUrls is empty or no entry matches, and that null is then used as the
        // play URL.
        targetUrl = getTargetUrl(targetUrls);
        initProxyServer(url, mMobile, userId, targetUrl);
    }

    /**
     * Returns the URL of the first entry, in list order, whose definition equals one of the three
     * listed values.
     */
    private String getTargetUrl(String urls) {
        List<TencentVideoInfo> videoInfoList;
        if (!TextUtils.isEmpty(urls)) {
            videoInfoList = JsonUtils.parseDataToList(urls, TencentVideoInfo.class);

            for (TencentVideoInfo v : videoInfoList) {
                int videoDefinition = v.getDefinition();
                if (videoDefinition == 21606 || videoDefinition == 19140 || videoDefinition == 19142) {
                    return v.getUrl();
                }
            }
           }
        return null;
    }

    private void loaderCommon() {
        CommonLoader.loadCOnce();
    }

    public ABCServer getServer() {
        return mServer;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getCdpIp() {
        return cdnIp;
    }

    //初始化代理
    private void initProxyServer(String localFileName, String mToken, String user_id, String playUrl) {
        // Tearing down first keeps at most one server alive when preload runs again. It also drops
        // classListener.
        destoryServer();
        mServer = new ABCServer();
        ABCServer.setNativeLogLevel(7);
        // Open, close and error events are appended to the logBean created by preload. Both
        // boolean callbacks return false.
        mServer.setOnEventListener(new IServer.OnEventListener() {
            @Override
            public void onOpened(IServer server) {
                Log.i(TAG, "onOpened ... ");
                logBean.addContent("Server_OPEN", "open: " + true);
            }
            @Override
            public void onClosed(IServer server) {
                Log.i(TAG, "onClosed ... ");
                logBean.addContent("Server_CLOSE", "close: " + true);
            }
            @Override
            public void onListen(IServer server) {
                Log.i(TAG, "onListen ... ");
            }
            @Override
            public boolean onError(IServer server, int what, int extra) {
                Log.i(TAG, "onError what:" + what + " extra:" + extra);
                logBean.addContent("Server_Error", "what: " + what + "  extra: " + extra);
                return false;
            }

            @Override
            public boolean onInfo(IServer server, int what, int extra) {
                Log.i(TAG, "onInfo what:" + what + " extra:" + extra);
                return false;
            }
        });
        // Returns true for a resolved lookup and for every info event. Unknown codes, statistics
        // and a null lookup result return false.
        mServer.setOnNativeInvokeListener(new ABCServer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                Log.i(TAG, "onNativeInvoke what:" + what + " Bundle:" + args);
                switch (what) {
                    // DNS 解析请求
                    case 131088:
                        String url = args.getString("url");
                        Log.i(TAG, "CTRL_DNS_GET_ADDRINFO url:" + url);
                        String[] ips = HttpDnsWrapper.getInstance().httpReqeust(url);
                        if (ips != null) {
                            StringBuilder builder = new StringBuilder();
                            // Addresses are joined with a trailing ';', so {"a", "b"} gives
                            // "a;b;". The result goes back through the same Bundle.
                            for (String ip : ips) {
                                builder.append(ip).append(";");
                            }
                            args.putString("ips", builder.toString());
                            Log.i(TAG, "CTRL_DNS_GET_ADDRINFO ips:" + builder.toString());
                            return true;
                        }
                        break;
                    // DNS 统计
                    case 77824:
                        String host = args.getString("host");
                        int type = args.getInt("type");
                        int num = args.getInt("num");
                        Log.d(TAG, "EVENT_DNS_STATISTIC url:" + host + " type:" + type + " num:"
                                + num);
                        break;
                    // 通用信息（错误码、CDN IP）
                    case 131074:
                        LogUtils.d("lee---info= " + args.getInt("error"));
                        // Only negative error values are added to logBean. The IP check below runs
                        // either way.
                        if (args.getInt("error") < 0) {
                            logBean.addContent("NATIVE_INFO", "info: " + args.toString());
                            LogUtils.d("lee---info= " + args.toString());
                        }
                        // cdnIp changes and is logged only for a non-empty IP that differs from
                        // the last one, so repeated reports of one IP log once.
                        if (!TextUtils.isEmpty(args.getString("ip", "")) && !args.getString("ip", "").equals(cdnIp)) {
                            cdnIp = args.getString("ip", "");
                            logBean.addContent("CDN_IP", "ip: " + cdnIp);
                            LogUtils.d("lee---cdnIp= " + cdnIp);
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
                // Each native line replaces the single entry before the whole map is written, so
                // every write carries exactly one line.
                logMap.put("player_log", tag + ":" + msg);
                LoganUtils.write(gson.toJson(logMap), 2);
            }
        });

        Log.d(TAG, "initProxyServer mDomain:" + this.mDomain);
        // Opened before initPlayerList reads listenPort for the source's client port.
        mServer.open(null);
        // Uses the same cache root that cleanVideoCache scans, with one sub-folder per lesson
        // name.
        localCachePath = SDcardUtils.getFileCachePath(mContext, "/com.garrora.abctimesdk/cache/") + "/" + localFileName;
        Log.d(TAG, "lee--- localCachePath:" + localCachePath);
        mServer.setWorDir(localCachePath);

        //生成加密密钥
        mExtKey = generateKey(mToken);
        mServer.setKey(mExtKey, null);
        // The second argument joins token and user with '|', so "tok" and "7" give "tok|7".
        // urlEncode embeds that string in the URL.
        initPlayerList(localFileName, mToken + "|" + user_id, playUrl);

    }

    public void destoryServer() {
        // Does nothing when no server exists. Nulling mServer lets the next preload build a fresh
        // one.
        if (mServer != null) {
            mServer.closeWait(500);
            mServer.release();
            mServer = null;
            classListener = null;
        }
    }

    /**
     * 生成密钥
     *
     * @return
     */
    private String generateKey(String userid) {
        // For example, token "tok" at time 123 hashes "tok.123".
        String key = userid + "." + System.currentTimeMillis();
        return MD5Utils.encrypt(key);
    }

    /**
     * userId here receives the lesson name and mToken receives the "token|user" string. preloadUrl
     * is read from the source's path before addSource runs, and it is reset to null if addSource
     * throws.
     */
    private void initPlayerList(String userId, String mToken, String playUrl) {
        VideoSource mVideoSource = new VideoSource(playUrl, localCachePath, MD5Utils.encrypt(playUrl) + ".m3u8", userId);
        mVideoSource.setClientIP(CLIENT_ADDRESS);
        // Points the source's client at the loopback address and the server's listening port.
        mVideoSource.setClientPort(mServer.listenPort());
        mVideoSource.init();
        preloadUrl = mVideoSource.getPath();
        Log.d(TAG, "lee--- localCachePath1:" + mVideoSource.getPath());
        //添加一个播放地址
        Log.i(TAG, "initPlayerList url:" + playUrl + " md5_str:" + mVideoSource.getMD5());
        try {
            mServer.addSource(urlEncode(playUrl, mToken, 1), "." + mVideoSource.getMD5(), MD5Utils.encrypt(playUrl) + ".m3u8");
        } catch (Exception e) {
            e.printStackTrace();
            preloadUrl = null;
            logBean.addContent("Add_Source", "url: " + playUrl);
        }
    }

    private String urlEncode(String url, String play_token, int type) {
        String playUrl = null;
        // 1: 在最后一段路径前加入 drm token
        if (type == 1) {
            int index = url.split("/").length;
            if (index > 1) {
                String lastSegment = url.split("/")[index - 1];
                int pos = url.lastIndexOf(lastSegment);
                playUrl = url.substring(0, pos) + "voddrm.token." + play_token + "." + url.substring(pos);
            }
        }
        // 2: 以查询参数携带 token
        if (type == 2) {
            playUrl = url + "?MtsHlsUriToken=" + play_token;
        }
        return playUrl;
    }

    /**
     * get encrypt key
     */
    public String getExtKey() {
        return mExtKey;
    }

    /**
     * 清除播放缓存数据
     *
     * @param expireTime 缓存时间
     */
    private void cleanVideoCache(Context context, long expireTime) {
        // A negative expiry skips cleaning. Zero clears any folder whose marker was modified
        // before now.
        if (expireTime < 0) {
            return;
        }
        String rootDir = SDcardUtils.getFileCachePath(context, "/com.garrora.abctimesdk/cache/");
        Log.d(TAG, "cleanVideoCache rootDir:" + rootDir);
        File rootFile = new File(rootDir);
        if (!rootFile.exists()) {
            Log.d(TAG, "cleanVideoCache rootDir:" + rootDir + " not exists.");
            return;
        }

        File[] files = rootFile.listFiles();
        if (files == null) {
            Log.d(TAG, "cleanVideoCache no files.");
            return;
        }
        Log.d(TAG, "cleanVideoCache files:" + files);
        for (File temp : files) {
            // Only sub-folders are checked, so loose files in the root stay.
            if (!temp.isDirectory()) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            String subDir = temp.getPath();
            Log.d(TAG, "cleanVideoCache subPath:" + subDir);
            sb.append(subDir);
            if (!subDir.endsWith("/")) {
                sb.append("/");
            }
            sb.append(".0");
            // Age is read from the folder's ".0" entry. A missing entry reports lastModified 0, so
            // its interval equals the current time and the folder counts as expired.
            File tFile = new File(sb.toString());
            long modify = new Date(tFile.lastModified()).getTime();
            long currTime = System.currentTimeMillis();
            long inErval = currTime - modify;
            Log.d(TAG, "cleanVideoCache currTime:" + currTime + " modify:" + modify + " interval:" + inErval);
            if (inErval > expireTime) {
                Log.d(TAG, "cleanVideoCache deleteFolder:" + subDir);
                String delDir = temp.getPath();
                // Deletion removes the files inside, recursively, but leaves the folders
                // themselves in place.
                deleteDir(delDir);
            }
        }
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */

    public void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWithFile(dir);
    }

    /**
     * 删除指定文件夹下所有文件 路径传file对象
     */

    public void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        try {
            // A null listing throws inside the try and is only printed.
            for (File file : dir.listFiles()) {
                if (file.isFile())
                    file.delete(); // 删除所有文件
                else if (file.isDirectory())
                    deleteDirWithFile(file); // 递规的方式删除文件夹
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调
     *
     * @param voiceListener
     */
    public void setServerListener(NewVodPlayerActivity voiceListener) {
        // Only stored here, and destoryServer clears it.
        this.classListener = voiceListener;
    }
}
