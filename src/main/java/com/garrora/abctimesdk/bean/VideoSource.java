/*
 * Builds a local proxy path for a video URL. init hashes the URL with MD5Utils and joins the
 * protocol, client IP and port, the root directory, a dot-prefixed hash folder and the config
 * file. setClientIP and setClientPort must be called before init. getPath and getMD5 return null
 * until init runs.
 */
package com.garrora.abctimesdk.bean;

import android.util.Log;

import com.garrora.abctimesdk.utils.MD5Utils;

public class VideoSource {
    private static final String protocol = "abcproxy://";
    private String mUrl;
    private String mIpAdress;
    private int mPort;
    private String mPath;
    private String mMd5Str;
    private String mRootDir;
    private String mConfigFile;
    private final String lessonId;

    public VideoSource(String url, String rootDir, String configFile, String lessonId) {
        this.mUrl = url;
        this.mRootDir = rootDir;
        this.mConfigFile = configFile;
        this.lessonId = lessonId;

    }

    public void setClientIP(String ipAdress) {
        this.mIpAdress = ipAdress;
    }

    public void setClientPort(int port) {
        this.mPort = port;
    }

    public void init() {
        StringBuilder path = new StringBuilder();
        mMd5Str = MD5Utils.encrypt(mUrl);
        //path:abcproxy://127.0.0.1:8080/<rootDir>/.<md5>/<configFile>
        path.append(protocol).append(mIpAdress).append(":").append(mPort);
        if (mRootDir.startsWith("/")) {
            path.append(mRootDir);
        } else {
            path.append("/").append(mRootDir);
        }
        if (mRootDir.endsWith("/")) {
            path.append(".").append(mMd5Str);
        } else {
            path.append("/").append(".").append(mMd5Str);
        }
        path.append("/").append(mConfigFile);
        mPath = path.toString();
        Log.i("VideoSource", "init path:" + mPath);
    }

    public String getMD5() {
        return mMd5Str;
    }

    public String getPath() {
        return mPath;
    }

}
