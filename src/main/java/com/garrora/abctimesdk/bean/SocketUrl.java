package com.garrora.abctimesdk.bean;

import java.util.List;

/**
 * Logging config file (Gson): stall threshold in seconds, logging hosts and data-service hosts.
 */
public class SocketUrl {
    private float block_duration;
    private List<String> logingip;
    private List<String> dataservice;

    public float getBlock_duration() {
        return block_duration;
    }

    public List<String> getLogingip() {
        return logingip;
    }

    public List<String> getDataservice() {
        return dataservice;
    }
}
