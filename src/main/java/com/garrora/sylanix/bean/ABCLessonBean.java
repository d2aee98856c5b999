package com.garrora.sylanix.bean;

/**
 * One lesson of the old lesson list (GET /v1/app/lessons, a bare array). Only the video id is read.
 */
public class ABCLessonBean {

    private String vid;

    public String getVid() {
        return vid;
    }
}
