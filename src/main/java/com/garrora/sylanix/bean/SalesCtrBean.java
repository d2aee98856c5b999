/*
 * Holds a set of int flags and string settings: an image URL, a redirect string, a mode tp, hide
 * flags, mini_ settings, notice and order flags, auto_buy_h5 and class-hour flags. Each field has
 * its own getter and setter with no logic, so unset ints read 0 and unset strings read null.
 * Nothing here checks that the fields fit together, so any combination can be stored.
 */
package com.garrora.sylanix.bean;

public class SalesCtrBean {

    private String img_url;
    private String no_wx_redirect;
    /**
     * tp is the only field whose values are listed (1, 2, 3). Nothing here checks it, so any other
     * int is stored unchanged.
     */
    private int tp;// 1是强制 2是跳小程序提示 3是强制 跳小程序
    /**
     * is_hide and is_hide_ios are ints rather than booleans, and the class leaves any non-zero
     * value uninterpreted.
     */
    private int is_hide;
    private int is_hide_ios;
    /**
     * mini_open is set apart from mini_appid and mini_path, so setting it does not fill the other
     * two.
     */
    private int mini_open;
    private String mini_appid;
    private String mini_path;
    private int is_noti;
    /**
     * has_order_ac and has_order_main are independent ints that both default to 0.
     */
    private int has_order_ac;
    private int has_order_main;
    /**
     * auto_buy_h5 is a plain string stored as given, and it is null when unset.
     */
    private String auto_buy_h5;
    /**
     * class_hour_noti and class_hour_guide are separate int flags that default to 0.
     */
    private int class_hour_noti;
    private int class_hour_guide;

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public int getIs_hide_ios() {
        return is_hide_ios;
    }

    public void setIs_hide_ios(int is_hide_ios) {
        this.is_hide_ios = is_hide_ios;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getNo_wx_redirect() {
        return no_wx_redirect;
    }

    public void setNo_wx_redirect(String no_wx_redirect) {
        this.no_wx_redirect = no_wx_redirect;
    }

    public int getMini_open() {
        return mini_open;
    }

    public void setMini_open(int mini_open) {
        this.mini_open = mini_open;
    }

    public String getMini_appid() {
        return mini_appid;
    }

    public void setMini_appid(String mini_appid) {
        this.mini_appid = mini_appid;
    }

    public String getMini_path() {
        return mini_path;
    }

    public void setMini_path(String mini_path) {
        this.mini_path = mini_path;
    }

    public int getIs_noti() {
        return is_noti;
    }

    public void setIs_noti(int is_noti) {
        this.is_noti = is_noti;
    }

    public int getHas_order_ac() {
        return has_order_ac;
    }

    public void setHas_order_ac(int has_order_ac) {
        this.has_order_ac = has_order_ac;
    }

    public int getHas_order_main() {
        return has_order_main;
    }

    public void setHas_order_main(int has_order_main) {
        this.has_order_main = has_order_main;
    }

    public String getAuto_buy_h5() {
        return auto_buy_h5;
    }

    public void setAuto_buy_h5(String auto_buy_h5) {
        this.auto_buy_h5 = auto_buy_h5;
    }

    public int getClass_hour_noti() {
        return class_hour_noti;
    }

    public void setClass_hour_noti(int class_hour_noti) {
        this.class_hour_noti = class_hour_noti;
    }

    public int getClass_hour_guide() {
        return class_hour_guide;
    }

    public void setClass_hour_guide(int class_hour_guide) {
        this.class_hour_guide = class_hour_guide;
    }
}
