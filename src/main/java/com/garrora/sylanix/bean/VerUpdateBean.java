/*
 * Holds an app update description: whether an update applies, its target size, the new version,
 * change text, a download link, a release-build flag, a force value and the app type. The
 * download_link field is reached through getApk_file_url and setApk_file_url, not through
 * accessors named after the field.
 */
package com.garrora.sylanix.bean;

public class VerUpdateBean {

    /**
     * The update, force and flag fields are ints, and nothing here limits them to 0 or 1.
     */
    private int update;
    /**
     * Kept as a string, so the size is shown as given rather than computed.
     */
    private String target_size;
    private String new_version;
    private String update_content;
    private String download_link;
    private int flag; // 是否是正式包
    private int force;
    private int app_type;

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public String getApk_file_url() {
        return download_link;
    }

    public void setApk_file_url(String download_link) {
        this.download_link = download_link;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getTarget_size() {
        return target_size;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
