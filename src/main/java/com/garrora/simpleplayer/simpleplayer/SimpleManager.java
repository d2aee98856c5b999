package com.garrora.simpleplayer.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrora.simpleplayer.SimplePlayerActivity;

/**
 * Hands the watch list (a JSON array of WatchListBean), the item to start with, the watermark
 * config and the callbacks to SimplePlayerActivity, which reads them from here.
 */
public class SimpleManager {
    private static volatile SimpleManager instance;
    private String watchData;
    private int itemId;
    private String watermarkInfo;
    private VideoStatus lessonStatus;

    private SimpleManager() {
    }

    public static SimpleManager getInstance() {
        if (instance == null) {
            synchronized (SimpleManager.class) {
                if (instance == null) {
                    instance = new SimpleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the player on the item with this id.
     */
    public void enterWatchLesson(Context context, int id) {
        itemId = id;
        Intent intent = new Intent(context, SimplePlayerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getWatchData() {
        return watchData;
    }

    public void setWatchData(String watchData) {
        this.watchData = watchData;
    }

    public int getItemId() {
        return itemId;
    }

    public String getWatermarkInfo() {
        return watermarkInfo;
    }

    public void setWatermarkInfo(String watermarkInfo) {
        this.watermarkInfo = watermarkInfo;
    }

    public VideoStatus getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(VideoStatus lessonStatus) {
        this.lessonStatus = lessonStatus;
    }
}
