/*
 * Collects the identifying details of the running device and app as plain fields with getters and
 * setters; it only stores values and checks none of them.
 */
package com.garrora.sylanix.bean;

/**
 * This device as DeviceUtils.getDeviceInfo describes it; copied into login requests and customer
 * service info.
 */
public class DeviceInfoBean {

    private String deviceId;
    private String deviceName;
    private String osVersion;
    /**
     * appType is the only numeric field; the five string fields stay null until set.
     */
    private int appType;
    private String appVersion;
    private String deviceModel;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
