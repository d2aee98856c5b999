/*
 * Builds a proxy URI for a media source. The URI joins the abcproxy scheme, the client IP and
 * port, the root directory, a dot-prefixed subdirectory named by MD5Util.encrypt of the URL, and
 * the config file name. Set the IP and port, then call init; before init, getPath and getMD5
 * return null. Without the setters, the host part reads "null:0".
 */
package com.garrora.faceroom.bean;

import android.util.Log;

import com.garrora.faceroom.utils.MD5Util;

public class VideoSource {

    private static final String protocol = "abcproxy://";

    private String mUrl ;
    private String mRootDir;
    private String mConfigFile;
    private String mMd5Str;
    private String mPath;
    private String mIpAdress;
    private int mPort;
    private final String lessonId;

    public VideoSource(String url, String dir, String config,String lessonId) {
        this.mUrl = url;
        this.mRootDir = dir;
        this.mConfigFile = config;

        this.lessonId = lessonId;
    }

    public void setClientIP(String ip){
        this.mIpAdress = ip;
    }

    public void setClientPort(int port){
        this.mPort = port;
    }

    public void init(){

        StringBuilder uri = new StringBuilder();
        mMd5Str = MD5Util.encrypt(mUrl);
        uri.append(protocol);
        uri.append(mIpAdress);
        uri.append(":");
        uri.append(mPort);
        if (mRootDir.startsWith("/")){
            uri.append(mRootDir);
        } else{
            uri.append("/");
            uri.append(mRootDir);
        }
        if (mRootDir.endsWith("/")){
            uri.append(".");
            uri.append(mMd5Str);
        } else {
            uri.append("/");
            uri.append(".");
            uri.append(mMd5Str);
        }
        uri.append("/");
        uri.append(mConfigFile);
        mPath = uri.toString();
        Log.i("VideoSource","init path:"+mPath);
    }

    public String getMD5(){
        return mMd5Str;
    }

    public String getPath(){
        return mPath;
    }
}
