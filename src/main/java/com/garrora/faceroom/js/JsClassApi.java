/*
 * Bridges calls from page JavaScript to the native class screen: JavaScript passes one argument,
 * and most methods log the call, turn the argument into a string with toString and pass it to the
 * PartnerClassInterface given to the constructor. Most methods act only when that object is a
 * NewPartnerClass and otherwise do nothing. The methods from stopRecord onward call any
 * implementation. JavaScript gets null back except from the few query methods, which hand back the
 * target's answer.
 */
package com.garrora.faceroom.js;

import android.webkit.JavascriptInterface;

import com.garrora.faceroom.NewPartnerClass;
import com.garrora.faceroom.partnerclass.model.PartnerClassInterface;
import com.garrora.abctimesdk.utils.LogUtils;

/**
 * Js回调
 */
public class JsClassApi {
    /**
     * Target of every delegated call, set once in the constructor. WebView runs
     * JavascriptInterface methods on its own background thread rather than the UI thread, so the
     * target runs these calls on that thread.
     */
    private PartnerClassInterface mContext;
    private JsInterface jsInterface;

    /**
     * If context is null, the guarded methods do nothing because instanceof is false for null,
     * while the methods from stopRecord onward throw NullPointerException.
     */
    public JsClassApi(PartnerClassInterface context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public Object startClass(Object args) {
        // args must be non-null, because toString is called on it for the log before any check;
        // that same string form is what the target receives.
        LogUtils.d("startClass" + args.toString());
        // This instanceof test gates most methods here: any other PartnerClassInterface
        // implementation ignores the call, and JavaScript still gets null.
        if(mContext instanceof NewPartnerClass){
            mContext.startClass(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object endClass(Object args) {
        LogUtils.d("endClass" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.endClass(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object playActivityVideo(Object args) {
        LogUtils.d("playActivityVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.playActivityVideo(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object pauseActivityVideo(Object args) {
        LogUtils.d("pauseActivityVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.pauseActivityVideo(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object resumeActivityVideo(Object args) {
        LogUtils.d("resumeActivityVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.resumeActivityVideo(args.toString());
        }
        return null;
    }

    /**
     * Unlike its neighbours this does not log, and the target's answer goes straight back to
     * JavaScript.
     */
    @JavascriptInterface
    public Object getActivityVideoPlayTime(Object args) {
        if(mContext instanceof NewPartnerClass){
          return   mContext.getActivityVideoPlayTime(args.toString());
        }else{
            // Boxed as an Integer, so JavaScript receives the number -1 when the target is not a
            // NewPartnerClass; on this path args is never read.
            return -1;
        }
    }

    @JavascriptInterface
    public Object blurActivityVideo(Object args) {
        LogUtils.d("blurActivityVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
        }
        return null;
    }

    @JavascriptInterface
    public Object cancelBlurActivityVideo(Object args) {
        LogUtils.d("cancelBlurActivityVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
        }
        return null;
    }

    @JavascriptInterface
    public Object openCamera(Object args) {
        LogUtils.d("openCamera" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.openCamera(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object startVideoRecord(Object args) {
        LogUtils.d("startVideoRecord" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.startVideoRecord(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object endVideoRecord(Object args) {
        LogUtils.d("endVideoRecord" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.endVideoRecord(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object startTakePhotoPreview(Object args) {
        LogUtils.d("startTakePhotoPreview" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.startTakePhotoPreview(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object startTakePhoto(Object args) {
        LogUtils.d("startTakePhoto" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.startTakePhoto(args.toString());
        }
        return null;
    }


    @JavascriptInterface
    public Object setCourseLevel(Object args) {
        LogUtils.d("setCourseLevel" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.setCourseLevel(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object closeCamera(Object args) {
        LogUtils.d("endClass" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.closeCamera(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object startRecord(Object args) {
        LogUtils.d("startRecord" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.startRecord(args.toString());
        }
        return null;
    }

    /**
     * Starts from an empty string, so JavaScript receives an empty string rather than null when
     * the target is not a NewPartnerClass.
     */
    @JavascriptInterface
    public Object courseLoaded(Object args) {
        String courseLoad = "";
        if(mContext instanceof NewPartnerClass){
            courseLoad =    mContext.courseLoaded(args.toString());
        }
        // Unlike the other methods, this logs the result rather than the argument.
        LogUtils.d("courseLoaded" + courseLoad);
        return courseLoad;
    }

    /**
     * Page log lines go to the target's addH5Log and page errors, below, to addH5Err, as well as
     * to the local log.
     */
    @JavascriptInterface
    public Object h5PlayerLog(Object args) {
        LogUtils.d("h5PlayerLog" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.addH5Log(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object h5PlayerError(Object args) {
        LogUtils.d("h5PlayerError" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.addH5Err(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object reportClassDuration(Object args) {
        LogUtils.d("reportClassDuration" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.reportClassDuration(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object seekActivityVideo(Object args) {
        LogUtils.d("seekActivityVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.seekActivityVideo(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object setStarAndStudentName(Object args) {
        LogUtils.d("setStarAndStudentName" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.setStarAndStudentName(args.toString());
        }
        return null;
    }


    @JavascriptInterface
    public Object sendMsg(Object args) {
        LogUtils.d("sendMsg" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.sendMsg(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object updateStarNum(Object args) {
        LogUtils.d("updateStarNum" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.updateStarNum(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object updatePartnerStatus(Object args) {
        LogUtils.d("updatePartnerStatus" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.updatePartnerStatus(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object endLearnReport(Object args) {
        LogUtils.d("endLearnReport" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.endLearnReport(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object playVideo(Object args) {
        LogUtils.d("playVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.playVideo(args.toString());
        }
        return null;
    }

    /**
     * Calls the target's activity-video pause method, and resumeVideo likewise calls the
     * activity-video resume method; playVideo and stopVideo have their own target methods.
     */
    @JavascriptInterface
    public Object pauseVideo(Object args) {
        LogUtils.d("pauseVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.pauseActivityVideo(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object resumeVideo(Object args) {
        LogUtils.d("resumeVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.resumeActivityVideo(args.toString());
        }
        return null;
    }

    @JavascriptInterface
    public Object setVideoDisplayMode(Object args) {
        LogUtils.d("setVideoDisplayMode" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.setVideoDisplayMode(args.toString());
        }
        return null;
    }


    @JavascriptInterface
    public Object stopVideo(Object args) {
        LogUtils.d("stopVideo" + args.toString());
        if(mContext instanceof NewPartnerClass){
            mContext.stopVideo(args.toString());
        }
        return null;
    }
    
    /**
     * From here on the calls skip the NewPartnerClass test and reach any PartnerClassInterface;
     * stopRecord and ksStarted read args only for the log and pass nothing to the target.
     */
    @JavascriptInterface
    public Object stopRecord(Object args) {
        LogUtils.d("stopRecord" + args.toString());
        mContext.stopRecord();
        return null;
    }

    @JavascriptInterface
    public Object ksStarted(Object args) {
        LogUtils.d("ksStarted" + args.toString());
        mContext.ksStarted();
        return null;
    }

    /**
     * Never reads args, so a null argument causes no NullPointerException here.
     */
    @JavascriptInterface
    public Object removeLoadPage(Object args) {
        LogUtils.d("removeLoadPage");
        mContext.removeLoadPage();
        return null;
    }

    @JavascriptInterface
    public Object shareStudyReport(Object args) {
        LogUtils.d("shareStudyReport" + args.toString());
        mContext.shareStudyReport(args.toString());
        return null;
    }

    @JavascriptInterface
    public Object setCourseProgress(Object args) {
        LogUtils.d("setCourseProgress" + args.toString());
        mContext.setCourseProgress(args.toString());
        return null;
    }

    /**
     * JavaScript gets null from this call whatever the target does with the string.
     */
    @JavascriptInterface
    public Object genAudioUrlPath(Object args) {
        LogUtils.d("genAudioUrlPath" + args.toString());
        mContext.genAudioUrlPath(args.toString());
        return null;
    }

    /**
     * The target's answer is returned as is, so JavaScript sees whatever it produces, including
     * null.
     */
    @JavascriptInterface
    public Object getSupportConfig(Object args) {
        LogUtils.d("getSupportConfig" + args.toString());
        return  mContext.getSupportConfig(args.toString());
    }


    /**
     * Same pattern as getSupportConfig: the target's answer goes back to JavaScript unchanged.
     */
    @JavascriptInterface
    public Object getDeviceInfo(Object args) {
        LogUtils.d("getDeviceInfo" + args.toString());
        return  mContext.getDeviceInfo(args.toString());
    }

    /**
     * The argument string goes to the target, and null comes back to JavaScript once that call
     * returns.
     */
    @JavascriptInterface
    public Object uploadFiles(Object args) {
        LogUtils.d("uploadFiles" + args.toString());
        mContext.uploadFiles(args.toString());
        return null;
    }

}
