package com.garrora.sylanix.bean;

/**
 * Body of POST /user/v1/user/{uid}/channel; content and term only for the Huawei feed.
 */
public class UploadChannelBean {

    private String source;
    private String distinct_id;
    private String content;
    private String term;

    public void setSource(String source) {
        this.source = source;
    }

    public void setDistinct_id(String distinct_id) {
        this.distinct_id = distinct_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
