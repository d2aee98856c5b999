/*
 * Collects the four request fields through setters and serialises itself with Gson. Data is a
 * String field, so a nested payload goes out as one escaped string rather than a nested object.
 */
package com.garrora.sylanix.bean;

import com.google.gson.Gson;

/**
 * Body of POST /user/v1/user/wx/subscribe/msg. toString gives the JSON the caller posts.
 */
public class SubmitSubscribeWxBean {

    private String open_id;
    private String scene;
    private String template_id;
    private String data;

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each call builds a new Gson. Field names become the keys, and Gson's defaults leave out
        // any field still null.
        return new Gson().toJson(this);
    }
}
