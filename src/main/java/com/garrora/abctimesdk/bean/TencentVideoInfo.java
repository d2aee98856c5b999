package com.garrora.abctimesdk.bean;

/**
 * One rendition in the lesson's video_url list (fastjson bean): Tencent definition code and URL.
 */
public class TencentVideoInfo {
    private int definition;
    private String url;

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
