/*
 * Holds one entry of the watch list, with a getter and setter for each field. The underscored
 * names match the JSON keys the bean is filled from, so renaming a field or accessor breaks that
 * mapping.
 */
package com.garrora.simpleplayer.simpleplayer;

/**
 * One video of the watch list (fastjson bean, the app's WatchDetailBean JSON). watermark 1 shows
 * the watermark described by the JSON text watermark_config.
 */
public class WatchListBean {
    private int id;
    private String name;
    private String video_url;
    private String video_cover;
    private int watermark;
    /**
     * Kept as raw JSON text; nothing here parses it, and it is only used when watermark is 1.
     */
    private String watermark_config;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    public String getWatermark_config() {
        return watermark_config;
    }

    public void setWatermark_config(String watermark_config) {
        this.watermark_config = watermark_config;
    }
}
