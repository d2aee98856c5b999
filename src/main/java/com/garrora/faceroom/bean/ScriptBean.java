/*
 * Holds one activity of a courseware script: an id, the URL of its video and a group-photo setup
 * whose background images and integer x, y, w, h box describe the face area. Values are only read
 * through getters, and are filled when the script JSON is parsed into a list of these beans.
 */
package com.garrora.faceroom.bean;

/**
 * 课件脚本(story board)中的一个活动：活动 id、活动视频地址及合照配置
 */
public class ScriptBean {

    /**
     * Boxed Long, so it stays null when the parsed script has no id for the activity.
     */
    private Long activeId;
    private String videoSrc;
    private GroupPhotoBean groupPhoto;

    public Long getActiveId() {
        return activeId;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public GroupPhotoBean getGroupPhoto() {
        return groupPhoto;
    }

    /**
     * 合照背景、预览背景及人脸区域
     */
    public static class GroupPhotoBean {
        private String background;
        private String previewBackground;
        private int x;
        private int y;
        private int w;
        private int h;

        public String getBackground() {
            return background;
        }

        public String getPreviewBackground() {
            return previewBackground;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
