package com.garrora.sylanix.bean;

/**
 * The course the Flutter side asks to open: {sku_id, level, type}.
 */
public class FlutterMyCourseBean {

    private int sku_id;
    private int level;
    private int type;

    public int getSku_id() {
        return sku_id;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }
}
