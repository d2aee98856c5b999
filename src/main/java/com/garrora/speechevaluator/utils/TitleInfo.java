package com.garrora.speechevaluator.utils;

/**
 * A question sent by the courseware page (Gson bean): type "read" asks for speech scoring of
 * read_content, timeout is in seconds.
 */
public class TitleInfo {

    private String type;
    private String read_type;
    private String read_content;
    private String timeout;
    private int tid;

    public String getType() {
        return type;
    }

    public String getRead_type() {
        return read_type;
    }

    public String getRead_content() {
        return read_content;
    }

    public String getTimeout() {
        return timeout;
    }

    public int getTid() {
        return tid;
    }
}
