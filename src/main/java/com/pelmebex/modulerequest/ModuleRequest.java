/*
 * Holds the module's Application context and environment code. init must run before
 * initHeaderParam, because initHeaderParam passes getContext() to OkHttpUtils.initOkHttp.
 */
package com.pelmebex.modulerequest;

import android.app.Application;

import com.garrora.abchttp.http.OkHttpUtils;

/**
 * 对外接口类
 * 目前提供初始化和头数据初始化
 */
public class ModuleRequest {
    public  static Application mAppContext ;
    public static int mEnv; //1:dev;2:test;3:prod

    //初始化
    public static void init(Application context){
        mAppContext = context;
    }

    /**
     * 获取上下文
     * @return
     */
    public static Application getContext(){
        return mAppContext;
    }
    /**
     *
     * @param token
     * @param userID
     */
    public static void initHeaderParam(String token,String userID,String version,int env){
        OkHttpUtils.setToken(token);
        OkHttpUtils.setUserId(userID);
        OkHttpUtils.setAppVersion(version);
        OkHttpUtils.initOkHttp(getContext());
        // Constant copies mEnv into CUR_ENV only when Constant is first initialised, so set mEnv
        // before that happens.
        mEnv = env;
    }

}
