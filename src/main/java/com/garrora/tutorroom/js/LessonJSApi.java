/*
 * Bridge object whose @JavascriptInterface methods a web page can call to notify the four-seat
 * classroom about lesson events. Each method reads the string form of its argument. Star events
 * are only logged, while load, mute and draw events are handed to the activity, and every method
 * returns null.
 */
package com.garrora.tutorroom.js;

import android.webkit.JavascriptInterface;

import com.garrora.abcutils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.tutorroom.view.TutorFourClassRoom;

public class LessonJSApi {
    private final TutorFourClassRoom mContext;
    public LessonJSApi(TutorFourClassRoom mContext) {
        this.mContext = mContext;
    }


    @JavascriptInterface
    public Object someOneAddStar(Object info){

        String uid = JsonUtils.getString(info.toString(), "uid");
        int num = JsonUtils.getIntValue(info.toString(), "starNum");
        LogUtils.d("someOneAddStar---"+uid+"   "+num);

        return null;
    }

    @JavascriptInterface
    public Object allAddStar(Object info){

        int times = Integer.parseInt(info.toString());
        LogUtils.d("allAddStar---"+times);
        return null;
    }
    @JavascriptInterface
    public Object loaded(Object info){
        // info must be a decimal integer string; anything else makes parseInt throw
        // NumberFormatException before the activity is told.
        int direction = Integer.parseInt(info.toString());
        LogUtils.d("loaded---"+direction);
        mContext.loadLessonSucc(direction);
        return null;
    }

    @JavascriptInterface
    public Object mutedMsg(Object info){

        LogUtils.d("mutedMsg---"+info.toString());
        mContext.muteStudents(info);
        return null;
    }

    @JavascriptInterface
    public Object drawMsg(Object info){
        LogUtils.d("drawMsg---"+info.toString());
        mContext.releasePainter(info);
        return null;
    }


}
