/*
 * Collects a customer's profile fields and device details through a chained Builder, then turns
 * them into the query string of a support-chat page URL. Builder setters write straight into one
 * private CustomerInfo instance, and the five device fields go into its nested Param object.
 * urlBuild reads that instance back through the getters and appends each non-empty field as an
 * "&name=value" pair after the base URL. The device fields come last: getParam packs them into one
 * JSON object and URL-encodes it as the params value. Nothing is copied when urlBuild runs, so the
 * URL reflects whichever setters ran before the call.
 */
package com.garrora.sylanix.utils;

import android.text.TextUtils;

import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfo {

    /**
     * Base page urlBuild uses when the Builder has no service URL. Every appended field starts
     * with CONNECT_MARK rather than "?", so any base URL must already have its query part open.
     */
    public static final String ZHICHI_URL = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SYS_NUM&source=2";
    /**
     * Separator written before each name=value pair that urlBuild appends.
     */
    public static final String CONNECT_MARK = "&";
    private String uname;
    private String tel;
    private String weixin;
    private String face;
    private String partnerId;
    /**
     * Set by setSex and readable through getSex, but urlBuild does not add it to the URL, unlike
     * the string profile fields.
     */
    private int sex;
    private int isHP;
    private int parentLock;

    /**
     * The five *_info fields go into the URL under their own field names, with the value appended
     * exactly as it was set.
     */
    private String url_info;
    private String abstract_info;

    private String title_info;
    private String label_info;
    private String thumbnail_info;

    public String getPartnerId() {
        return partnerId;
    }

    public String getUname() {
        return uname;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getFace() {
        return face;
    }

    public int getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Created with the instance, so the Builder's device setters can assign its fields without a
     * null check; getParam is the only place it is turned into text.
     */
    private Param param = new Param();


    public String getThumbnail_info() {
        return thumbnail_info;
    }

    public String getTitle_info() {
        return title_info;
    }

    public String getAbstract_info() {
        return abstract_info;
    }


    public String getLabel_info() {
        return label_info;
    }

    public String getUrl_info() {
        return url_info;
    }

    /**
     * Has getters only; the Builder fills its private fields directly, which works because both
     * classes are nested in CustomerInfo.
     */
    class Param {
        private String appVersion;
        private String channel;
        private String environment;
        private String deviceName;
        private String osInfo;

        public String getAppVersion() {
            return appVersion;
        }

        public String getChannel() {
            return channel;
        }

        public String getEnvironment() {
            return environment;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getOsInfo() {
            return osInfo;
        }
    }

    /**
     * Adds only the device fields that are non-null and non-empty, under the keys AppVersion,
     * Channel, DeviceName, Environment and OS (osInfo goes under OS), and returns the JSON text
     * URL-encoded as UTF-8. With every field empty it returns "", which makes urlBuild skip the
     * params pair. Example: with only channel "store" set, the JSON {"Channel":"store"} becomes
     * %7B%22Channel%22%3A%22store%22%7D.
     */
    public String getParam() {
        JSONObject param = new JSONObject();
        try {

            if (!TextUtils.isEmpty(this.param.getAppVersion())) {
                param.put("AppVersion", this.param.getAppVersion());
            }
            if (!TextUtils.isEmpty(this.param.getChannel())) {
                param.put("Channel", this.param.getChannel());
            }
            if (!TextUtils.isEmpty(this.param.getDeviceName())) {
                param.put("DeviceName", this.param.getDeviceName());
            }
            if (!TextUtils.isEmpty(this.param.getEnvironment())) {
                param.put("Environment", this.param.getEnvironment());
            }
            if (!TextUtils.isEmpty(this.param.getOsInfo())) {
                param.put("OS", this.param.getOsInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Serializes through the instrumentation helper's toString so the JSON conversion passes
        // through that agent.
        String jObj = !(param instanceof JSONObject) ? param.toString() : JSONObjectInstrumentation.toString((JSONObject) param);

        // An object with no keys serializes as "{}". Returning "" here keeps an empty params pair
        // out of the URL.
        if (jObj.equals("{}")) {
            return "";
        }
        try {
            return URLEncoder.encode(jObj, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Private, so instances come only from Builder, which creates one up front.
     */
    private CustomerInfo() {
    }

    /**
     * Each setter returns the Builder for chaining, except setServiceUrl, which returns void and
     * so has to be called as its own statement.
     */
    public static class Builder {
        /**
         * The single instance every setter mutates. getCustom hands out this same object, so
         * setter calls made later still change it.
         */
        CustomerInfo mCustomerInfo = new CustomerInfo();
        private String serviceUrl;

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public Builder setUserName(String userName) {
            mCustomerInfo.uname = userName;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            mCustomerInfo.partnerId = partnerId;
            return this;
        }

        public Builder setWeixin(String weixin) {
            mCustomerInfo.weixin = weixin;
            return this;
        }

        public Builder setFace(String face) {
            mCustomerInfo.face = face;
            return this;
        }

        public Builder setSex(int sex) {
            mCustomerInfo.sex = sex;
            return this;
        }

        public Builder setTel(String tel) {
            mCustomerInfo.tel = tel;
            return this;
        }

        public Builder setAppVersion(String version) {
            mCustomerInfo.param.appVersion = version;
            return this;
        }

        public Builder setChannel(String channel) {
            mCustomerInfo.param.channel = channel;
            return this;
        }

        public Builder setEnvironment(String environment) {
            mCustomerInfo.param.environment = environment;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            mCustomerInfo.param.deviceName = deviceName;
            return this;
        }

        public Builder setOsInfo(String osInfo) {
            mCustomerInfo.param.osInfo = osInfo;
            return this;
        }

        public Builder setThumbnail_info(String thumbnail_info) {
            mCustomerInfo.thumbnail_info = thumbnail_info;
            return this;
        }

        public Builder setTitle_info(String title_info) {
            mCustomerInfo.title_info = title_info;
            return this;
        }

        public Builder setAbstract_info(String abstract_info) {
            mCustomerInfo.abstract_info = abstract_info;
            return this;
        }

        public Builder setLabel_info(String label_info) {
            mCustomerInfo.label_info = label_info;
            return this;
        }

        public Builder setUrl_info(String url_info) {
            mCustomerInfo.url_info = url_info;
            return this;
        }

        /**
         * Appends in a fixed order: uname, face, partnerId, tel, weixin, title_info, url_info,
         * abstract_info, label_info, thumbnail_info, then params. Only params is URL-encoded; the
         * other values are appended as given. Example: service URL "base?x=1", user name "u1" and
         * tel "123" give "base?x=1&uname=u1&tel=123".
         */
        public String urlBuild(){

            StringBuilder urlBuilder;
            // A null or empty service URL falls back to ZHICHI_URL.
            if (!TextUtils.isEmpty(serviceUrl)){
                urlBuilder = new StringBuilder(serviceUrl);
            }else{
                urlBuilder = new StringBuilder(ZHICHI_URL);
            }
            if (!TextUtils.isEmpty(mCustomerInfo.getUname())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("uname=");
                urlBuilder.append(mCustomerInfo.getUname());
            }
            if (!TextUtils.isEmpty(mCustomerInfo.getFace())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("face=");
                urlBuilder.append(mCustomerInfo.getFace());
            }
            if (!TextUtils.isEmpty(mCustomerInfo.getPartnerId())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("partnerId=");
                urlBuilder.append(mCustomerInfo.getPartnerId());
            }
            if (!TextUtils.isEmpty(mCustomerInfo.getTel())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("tel=");
                urlBuilder.append(mCustomerInfo.getTel());
            }
            if (!TextUtils.isEmpty(mCustomerInfo.getWeixin())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("weixin=");
                urlBuilder.append(mCustomerInfo.getWeixin());
            }
            if (!TextUtils.isEmpty(mCustomerInfo.getTitle_info())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("title_info=");
                urlBuilder.append(mCustomerInfo.getTitle_info());
            }

            if (!TextUtils.isEmpty(mCustomerInfo.getUrl_info())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("url_info=");
                urlBuilder.append(mCustomerInfo.getUrl_info());
            }

            if (!TextUtils.isEmpty(mCustomerInfo.getAbstract_info())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("abstract_info=");
                urlBuilder.append(mCustomerInfo.getAbstract_info());
            }

            if (!TextUtils.isEmpty(mCustomerInfo.getLabel_info())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("label_info=");
                urlBuilder.append(mCustomerInfo.getLabel_info());
            }

            if (!TextUtils.isEmpty(mCustomerInfo.getThumbnail_info())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("thumbnail_info=");
                urlBuilder.append(mCustomerInfo.getThumbnail_info());
            }

            // getParam runs once for the check and once for the value. Both runs read the same
            // Param state, so they agree.
            if (!TextUtils.isEmpty(mCustomerInfo.getParam())) {
                urlBuilder.append(CONNECT_MARK);
                urlBuilder.append("params=");
                urlBuilder.append(mCustomerInfo.getParam());
            }

            return  urlBuilder.toString();
        }

        /**
         * Returns the live instance the Builder keeps writing into, not a snapshot.
         */
        public CustomerInfo getCustom() {
            return mCustomerInfo;
        }
    }

}
