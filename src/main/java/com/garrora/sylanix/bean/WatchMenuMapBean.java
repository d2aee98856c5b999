package com.garrora.sylanix.bean;

/**
 * Watch menu group; WatchContentActivity only keeps (empty) lists of these.
 */
public class WatchMenuMapBean {

    public static class WatchTypesBean {
    }
}
