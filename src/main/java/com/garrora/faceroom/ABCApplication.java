/*
 * Enables debug logging and keeps the instance in a static field for getApplication. It then
 * starts the X5 environment with no callback, printing any exception so startup continues.
 */
package com.garrora.faceroom;

import android.app.Application;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.garrora.abctimesdk.utils.LogUtils;
import com.tencent.smtt.sdk.QbSdk;

public class ABCApplication extends MultiDexApplication {
  private static Application mApplication;

  @Override
  public void onCreate() {
    super.onCreate();
    LogUtils.setDebugEnable(true);
    mApplication = this;
    Log.d("ABCApplication", "onCreate FURenderer.initFURenderer.");
      try{
          QbSdk.initX5Environment(this,null);
      }catch (Exception e){
          e.printStackTrace();
      }
  }

  /**
   * Returns null until onCreate has run.
   */
  public static Application getApplication(){
    return mApplication;
  }

}
