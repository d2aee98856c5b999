/*
 * Holds one watermark's image URL, margins, size and corner through plain getters and setters,
 * with no logic. A field missing from the source data stays 0 or null.
 */
package com.garrora.abctimesdk.bean;

/**
 * Watermark config (fastjson bean). Sizes are for a 667-wide design; position 0 top-left,
 * 1 bottom-left, 2 bottom-right, 3 top-right.
 */
public class WatermarkBean {
    /**
     * Image address. It is null when absent.
     */
    private String url;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private int width;
    private int height;
    /**
     * Only the values 0 to 3 have a meaning. The bean accepts any int and does not check it.
     */
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
