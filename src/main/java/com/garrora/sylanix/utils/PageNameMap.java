/*
 * Looks up a display name for a screen. Keys are either an activity or fragment simple class name
 * or one of the PAGE_ string constants. One shared instance is created lazily with double-checked
 * locking. getWebType separately sorts web screen class names into three type labels.
 */
package com.garrora.sylanix.utils;

import com.garrora.sylanix.activity.IPSWebActivity;
import com.garrora.sylanix.activity.ReadContentActivity;
import com.garrora.sylanix.activity.ReadWebActivity;
import com.garrora.sylanix.activity.ScanQRCodeLoginActivity;
import com.garrora.sylanix.activity.WatchContentActivity;
import com.garrora.sylanix.activity.WelcomeActivity;
import com.garrora.sylanix.fragments.AboutUsFragment;
import com.garrora.sylanix.fragments.BindPhoneFragment;
import com.garrora.sylanix.fragments.DetailPurchasedFragment;
import com.garrora.sylanix.fragments.EditBabyNameFragment;
import com.garrora.sylanix.fragments.ExchangeFragment;
import com.garrora.sylanix.fragments.InfoEditBabyFragment;
import com.garrora.sylanix.fragments.InfoEditParentFragment;
import com.garrora.sylanix.fragments.LoginFragment;
import com.garrora.sylanix.fragments.ProfileFragment;
import com.garrora.sylanix.fragments.ProfileFragmentEx;
import com.garrora.sylanix.fragments.TermsFragment;
import com.garrora.sylanix.fragments.UserInfoFragment;
import com.garrora.sylanix.module.vip.SecondVIPPageActivity;

import java.util.HashMap;

/**
 * 维护页面名称列表
 */

public class PageNameMap {
    /**
     * Volatile, so the unlocked first check never sees a half-built instance.
     */
    private static volatile PageNameMap instance;
    HashMap<String, String> pageNameMap;
    /**
     * PAGE_PHONE_ONLY, PAGE_PHONE_WECHAT and the two PAGE_LEVEL constants are keys in the table
     * below, next to the class-name keys.
     */
    public static final String PAGE_PHONE_ONLY ="phone_login";
    public static final String PAGE_PHONE_WECHAT ="wechat_phone_login";
    public static final String PAGE_LEVEL_HOUR ="level_hour";
    public static final String PAGE_LEVEL_GENERAL ="level_general";
    public static final String PAGE_WATCH_LESSON ="watch_lesson";
    public static final String PAGE_READ_LESSON ="read_lesson";
    public static final String PAGE_READ_CONTENT ="read_content";
    public static final String PAGE_WATCH_CONTENT ="watch_content";



    /**
     * Builds its own table on every call, so an instance made with new and the one from
     * getInstance hold equal but separate maps.
     */
    public PageNameMap() {
        pageNameMap = new HashMap<>();
        initpageNameMap();
    }


    /**
     * 定义初始化
     */
    public static PageNameMap getInstance() {
        if (instance == null) {
            synchronized (PageNameMap.class) {
                if (instance == null) {
                    instance = new PageNameMap();
                }
            }
        }
        return instance;
    }

    void initpageNameMap(){
        // Keys are simple names, so the package plays no part; two classes with the same simple
        // name would share one entry.
        pageNameMap.put(LoginFragment.class.getSimpleName(),"开屏页");
        pageNameMap.put(PAGE_PHONE_ONLY,"手机登录页");
        pageNameMap.put(PAGE_PHONE_WECHAT,"微信登录绑定手机页");
        pageNameMap.put(ProfileFragmentEx.class.getSimpleName(),"宝宝年龄认知水平页");
        pageNameMap.put(ProfileFragment.class.getSimpleName(),"宝宝性别昵称页");
        pageNameMap.put(AboutUsFragment.class.getSimpleName(),"关于我们");
        pageNameMap.put(BindPhoneFragment.class.getSimpleName(),"绑定手机");
        pageNameMap.put(ExchangeFragment.class.getSimpleName(),"兑换码");
        pageNameMap.put(TermsFragment.class.getSimpleName(),"用户服务使用协议");
        pageNameMap.put(PAGE_LEVEL_HOUR,"课程level切换页");
        pageNameMap.put(PAGE_LEVEL_GENERAL,"熊猫通识课程level切换页");
        pageNameMap.put(IPSWebActivity.class.getSimpleName(),"ips详情页");
        pageNameMap.put(WelcomeActivity.class.getSimpleName(),"启动页");
        pageNameMap.put(WatchContentActivity.class.getSimpleName(),"视频列表页");
        pageNameMap.put(ReadContentActivity.class.getSimpleName(),"绘本列表页");
        pageNameMap.put(ReadWebActivity.class.getSimpleName(),"绘本详情页");
        pageNameMap.put(DetailPurchasedFragment.class.getSimpleName(),"已购课程");
        pageNameMap.put(InfoEditParentFragment.class.getSimpleName(),"我的账号");
        pageNameMap.put(InfoEditBabyFragment.class.getSimpleName(),"宝宝信息");
        pageNameMap.put(UserInfoFragment.class.getSimpleName(),"学习成就");
        pageNameMap.put(ScanQRCodeLoginActivity.class.getSimpleName(),"微信扫码登录");
        pageNameMap.put(EditBabyNameFragment.class.getSimpleName(),"修改宝宝昵称");
        pageNameMap.put(SecondVIPPageActivity.class.getSimpleName(),"VIP本月精选列表");

    }
    /**
     * Returns null for any key not put in the table, for example a full class name instead of the
     * simple one.
     */
    public String getPageName(String viewName){
        return pageNameMap.get(viewName);
    }
    /**
     * The constant is on the left of equals, so a null name falls through to "web" instead of
     * throwing. "ReadWebActivity" gives "绘本", "IPSWebActivity" gives "ips" and any other name
     * gives "web".
     */
    public String getWebType(String classload){
        if(ReadWebActivity.class.getSimpleName().equals(classload)){
           return "绘本";
        }
        if(IPSWebActivity.class.getSimpleName().equals(classload)){
            return "ips";
        }
        return "web";
    }
}
