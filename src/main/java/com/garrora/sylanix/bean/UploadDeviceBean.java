/*
 * Carries device details as device, app_type, ver, come_from and uuid, each with a getter and
 * setter, and toString lists them all.
 */
package com.garrora.sylanix.bean;

public class UploadDeviceBean {
    String device;
    /**
     * The only int field, so it defaults to 0 while the four strings stay null until set.
     */
    int app_type;
    String ver;
    String come_from;
    String uuid;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getCome_from() {
        return come_from;
    }

    public void setCome_from(String come_from) {
        this.come_from = come_from;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and app_type is not, and a null string prints as
        // 'null', for example UploadDeviceBean{device='x', app_type=1, ver='null', ...}.
        return "UploadDeviceBean{" +
                "device='" + device + '\'' +
                ", app_type=" + app_type +
                ", ver='" + ver + '\'' +
                ", come_from='" + come_from + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
