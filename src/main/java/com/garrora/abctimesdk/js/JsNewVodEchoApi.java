/*
 * Handlers the lesson web page calls through a DSBridge JavaScript bridge while
 * NewVodPlayerActivity plays a lesson. Most handlers log the message and forward it, or the
 * bridge's CompletionHandler, to the activity. The Context given to the constructor therefore has
 * to be that activity, or each cast throws ClassCastException. Score and vote handlers also read
 * lesson and user ids from BaseApplication, and putVoteData stores the chosen item that
 * getVoteData later reports back.
 */
package com.garrora.abctimesdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.abctimesdk.view.NewVodPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class JsNewVodEchoApi {
    private Context mContext;
    /**
     * Last vote item from putVoteData; it stays null until the first vote, and getVoteData
     * compares options against it.
     */
    private String item;

    public JsNewVodEchoApi(Context context) {
        this.mContext = context;

    }

    /**
     * 回显h5响应
     */
    @JavascriptInterface
    public Object uploadScore(Object msg) {
        // tid and num are read from the JSON text of msg; tid becomes qid and num becomes the
        // score.
        int tid = JsonUtils.getIntValue(msg.toString(), "tid");
        int score = JsonUtils.getIntValue(msg.toString(), "num");
        JsonUtils.getIntValue(msg.toString(), "action");
        //处理回显数据
        try {
            Map<String, Object> picMap = new HashMap<>();

            // lessonId and userId must be numeric strings; a null or non-numeric one throws
            // NumberFormatException, which is caught, so neither setUploadInfo nor postScore runs
            // for that message.
            picMap.put("lesson_id", Integer.parseInt(BaseApplication.lessonId));
            picMap.put("uid", Long.parseLong(BaseApplication.userId));
            picMap.put("score", score);
            picMap.put("qid", tid);

            ((NewVodPlayerActivity) mContext).setUploadInfo(tid,score);
            ((NewVodPlayerActivity) mContext).postScore(picMap,score);
            LogUtils.d("SUBMIT_SCORE= " + new Gson().toJson(picMap));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * h5加载完成
     */
    @JavascriptInterface
    public Object courseLoaded(Object msg) {
        // A null msg makes toString throw here, as in the other handlers that log it.
        LogUtils.d("courseLoaded" + msg.toString());
        // Set before delegating, so the flag is true even if courseLoad throws; the activity's
        // return value goes straight back to the page.
        BaseApplication.loadComplete = true;
        return ((NewVodPlayerActivity) mContext).courseLoad(msg.toString());
    }

    /**
     * 点赞、送花
     */
    @JavascriptInterface
    public Object putVoteData(Object msg, CompletionHandler handler) {
        LogUtils.d("put_vote_1 = " + msg.toString());
        // These params are only written to the log; the activity's putVoteData receives just the
        // handler.
        Map<String, Object> params = new HashMap<>();
        params.put("lesson_id", BaseApplication.lessonId);
        params.put("uid", BaseApplication.userId);
        params.put("item", JsonUtils.getString(msg.toString(), "item"));
        params.put("qnum", String.valueOf(JsonUtils.getIntValue(msg.toString(), "tid")));
        params.put("group_id", BaseApplication.group);
        LogUtils.d("put_vote_1 = " + new Gson().toJson(params));
        // Remembered for getVoteData, which marks this item as the user's choice.
        item = JsonUtils.getString(msg.toString(), "item");
        ((NewVodPlayerActivity) mContext).putVoteData(handler);
        return null;
    }

    /**
     * 获取投票
     */
    @JavascriptInterface
    public void getVoteData(Object msg, CompletionHandler handler) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> maps = new HashMap<>();

        try {
            // items is a comma-separated list; for items "A,B,C" and a stored item "B", the page
            // gets options A:0, B:1, C:0 with person_num 1.
            String string = JsonUtils.getString(msg.toString(), "items");
            String[] strings = string.split(",");
            for (int i = 0; i < strings.length; i++) {
                // A null item matches no option, so every option gets 0.
                if (strings[i].equals(item)) {
                    map.put(strings[i], 1);
                } else {
                    map.put(strings[i], 0);
                }
            }
            maps.put("options", map);
            maps.put("person_num", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the page always gets an answer; if reading or splitting
        // items throws, maps stays empty and "{}" is sent.
        handler.complete(new Gson().toJson(maps));
    }

    /**
     * 获取迷你排行榜
     */
    @JavascriptInterface
    public void getRank(Object msg, CompletionHandler handler) {

        ((NewVodPlayerActivity) mContext).getRank(handler);
    }


    /**
     * 加载完成
     */
    @JavascriptInterface
    public void loadingComplete(Object msg) {
        LogUtils.d("loadingComplete");
    }

    /**
     * 获取排行榜数据
     */
    @JavascriptInterface
    public void getRankData(Object msg, CompletionHandler handler) {
        // The activity answers the page through the handler.
        LogUtils.d("getRankData");
        ((NewVodPlayerActivity) mContext).getRankData(handler);
    }

    /**
     * 查看学习报告
     */
    @JavascriptInterface
    public void viewStudyReport(Object msg) {
        LogUtils.d("viewStudyReport");
        ((NewVodPlayerActivity) mContext).viewStudyReport();
    }

    /**
     * stopRecord
     */
    @JavascriptInterface
    public Object stopRecord(Object msg) {
        LogUtils.d("stopRecord" + msg.toString());
        ((NewVodPlayerActivity) mContext).stopRecord();
        return null;
    }

    /**
     * 分享课程报告数据
     */
    @JavascriptInterface
    public Object shareStudyReport(Object msg) {
        LogUtils.d("shareStudyReport" + msg.toString());
        ((NewVodPlayerActivity) mContext).shareStudyReport(msg.toString());
        return null;
    }

    /**
     * 删除加载页
     */
    @JavascriptInterface
    public Object removeLoadPage(Object msg) {
        LogUtils.d("removeLoadPage");
        ((NewVodPlayerActivity) mContext).removeLoadPage();
        return null;
    }

    /**
     * 课程是否准备好
     */
    @JavascriptInterface
    public Object classReady(Object msg, CompletionHandler handler) {
        // The handler is passed on, so the activity decides when to answer the page.
        LogUtils.d("classReady");
        ((NewVodPlayerActivity) mContext).classReady(handler);
        return null;
    }

    /**
     * 点评播放
     */
    @JavascriptInterface
    public Object playFTAVideo(Object msg) {
        LogUtils.d("playVideo" + msg.toString());
        ((NewVodPlayerActivity) mContext).playFTAVideo(msg.toString());
        return null;
    }

    /**
     * H5播放器日志
     */
    @JavascriptInterface
    public Object h5PlayerLog(Object msg) {
        // Page-side player logs and errors are collected by the activity through addH5Log and
        // addH5Err.
        LogUtils.d("h5PlayerLog" + msg.toString());
        ((NewVodPlayerActivity) mContext).addH5Log(msg.toString());
        return null;
    }

    /**
     * H5播放器错误
     */
    @JavascriptInterface
    public Object h5PlayerError(Object msg) {
        LogUtils.d("h5PlayerError" + msg.toString());
        ((NewVodPlayerActivity) mContext).addH5Err(msg.toString());
        return null;
    }

    /**
     * setCourseProgress
     */
    @JavascriptInterface
    public Object setCourseProgress(Object msg) {
        LogUtils.d("setCourseProgress" + msg.toString());
        ((NewVodPlayerActivity) mContext).setCourseProgress(msg.toString());
        return null;
    }

    /**
     * reportClassDuration
     */
    @JavascriptInterface
    public Object reportClassDuration(Object msg) {
        LogUtils.d("reportClassDuration" + msg.toString());
        ((NewVodPlayerActivity) mContext).reportClassDuration(msg.toString());
        return null;
    }

    /**
     * genAudioUrlPath
     */
    @JavascriptInterface
    public Object genAudioUrlPath(Object msg) {
        LogUtils.d("genAudioUrlPath" + msg.toString());
        ((NewVodPlayerActivity) mContext).genAudioUrlPath(msg.toString());
        return null;
    }
}
