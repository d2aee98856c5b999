package com.garrora.sylanix.bean;

/**
 * One cartoon video of a watch list or VIP package. The whole list is also serialised with Gson
 * and handed to the player as its watch data.
 */
public class WatchDetailBean {

    public int id;
    public String name;
    public int level;
    public int video_type;
    public String video_url;
    public String video_cover;
    public String video_bg_img;
    public String video_cover_img;
    public String album_img;
    public int watermark;
    public String watermark_config;
    public boolean vip;
    public String vip_status;
    public int lock;
    public String popup_url;
    public String pkg_bg_img;
    public String pkg_top_img;
    public String pkg_bg_color;
    public int highlight;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_bg_img() {
        return video_bg_img;
    }

    public int getWatermark() {
        return watermark;
    }

    public String getWatermark_config() {
        return watermark_config;
    }

    public int getHighlight() {
        return highlight;
    }
}
