/*
 * Turns numeric page ids from outside jumps into Intents for app activities, and turns activity
 * names back into ids. pageMap links an id to an activity class and an optional "page" value, and
 * pageIdMap gives the reverse lookup by simple class name. Callers build a base Intent with
 * buildPageIntent and may then pass it through the addParam methods. Each of those adds extras
 * only for its own page ids and returns the same Intent.
 */
package com.garrora.sylanix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrora.sylanix.activity.HourFlutterActivity;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.activity.PurchaseDetailActivity;
import com.garrora.sylanix.activity.ReadContentActivity;
import com.garrora.sylanix.activity.SettingsActivity;
import com.garrora.sylanix.activity.UserInfoActivity;
import com.garrora.sylanix.activity.WatchContentActivity;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.sylanix.bean.ThirdRecommendBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 统一接管外部跳转的各种逻辑
 */
public class PageIdMap {
    /**
     * Maps an id to its target. Several ids can share one activity and are told apart by
     * pageValue.
     */
    HashMap<Integer, PageInfo> pageMap;
    /**
     * Reverse table keyed by simple class name; it is not one-to-one with pageMap.
     */
    HashMap<String, Integer> pageIdMap;

    public PageIdMap() {
        pageMap = new HashMap<>();
        pageIdMap = new HashMap<>();
        initPageMap();
        initPageIdMap();
    }

    void initPageMap() {
        pageMap.put(2, new PageInfo(2, UserInfoActivity.class, ""));
        pageMap.put(42, new PageInfo(42, WatchContentActivity.class, ""));
        pageMap.put(43, new PageInfo(43, ReadContentActivity.class, ""));
        pageMap.put(53, new PageInfo(53, PurchaseDetailActivity.class, ""));
        // Ids 54 and 55 both open SettingsActivity and differ only in the "page" extra.
        pageMap.put(54, new PageInfo(54, SettingsActivity.class, "exchange"));
        pageMap.put(55, new PageInfo(55, SettingsActivity.class, "aboutUs"));
        pageMap.put(7, new PageInfo(7, LoginActivity.class, ""));
        // Ids 9, 10 and 101 all open HourFlutterActivity with no page value.
        pageMap.put(9, new PageInfo(9, HourFlutterActivity.class, ""));
        pageMap.put(10, new PageInfo(10, HourFlutterActivity.class, ""));
        pageMap.put(101, new PageInfo(101, HourFlutterActivity.class, ""));
    }

    void initPageIdMap() {
        pageIdMap.put(UserInfoActivity.class.getSimpleName(), 2);
        pageIdMap.put(WatchContentActivity.class.getSimpleName(), 42);
        pageIdMap.put(ReadContentActivity.class.getSimpleName(), 43);
        pageIdMap.put(PurchaseDetailActivity.class.getSimpleName(), 53);
        // The SettingsActivity name maps back to 54 only, although 55 opens the same activity.
        pageIdMap.put(SettingsActivity.class.getSimpleName(), 54);
        pageIdMap.put(LoginActivity.class.getSimpleName(), 7);
        // HourFlutterActivity maps back to 9 only, of its three ids.
        pageIdMap.put(HourFlutterActivity.class.getSimpleName(), 9);
    }

    public int getPageId(String className) {
        return pageIdMap.get(className);
    }

    public Intent buildPageIntent(Context context, int pageId) {
        PageInfo pageInfo = pageMap.get(pageId);
        // For example, 55 gives an Intent for SettingsActivity with extra page="aboutUs", while 2
        // gives UserInfoActivity with no extras.
        Intent intent = new Intent(context, pageInfo.getClsName());
        MLogUtils.d("buildPageIntent:" + pageInfo.getPageValue());
        // An empty page value adds no bundle at all.
        if (!pageInfo.getPageValue().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("page", pageInfo.getPageValue());
            intent.putExtras(bundle);
        }

        return intent;
    }

    /**
     * 处理ABC readapp 内部pageid
     *
     * @param intent
     * @param pageId
     * @param object
     */
    public Intent addParamForPartner(Intent intent, int pageId, Object object) {
        // Acts only for id 91 and reads class_hour_id from the object's string form. A result of
        // -1 is treated as absent, and the Intent is then returned unchanged.
        if (pageId == 91) {
            int hourId = JsonUtils.getIntValue(object.toString(), "class_hour_id");
            MLogUtils.d("addParamForPartner: hourId = " + hourId);
            if (hourId != -1) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("hourId", hourId);
                MLogUtils.d("bundle:" + bundle.toString());
                // putExtras merges the bundle into the Intent's extras, so extras set earlier,
                // such as "page", stay.
                intent.putExtras(bundle);
            }
        }
        return intent;
    }

    /**
     * 处理ABC readapp 内部 id,level 课程
     *
     * @param intent
     * @param pageId
     * @param object
     * @return
     */
    public Intent addParamForHour(Intent intent, int pageId, Object object) {
        // Follows the same pattern for id 9, storing the "level" field as skuLevel.
        if (pageId == 9) {
            int skuLevel = JsonUtils.getIntValue(object.toString(), "level");
            MLogUtils.d("addParamForPartner: level = " + skuLevel);
            if (skuLevel != -1) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("skuLevel", skuLevel);
                MLogUtils.d("bundle:" + bundle.toString());
                intent.putExtras(bundle);
            }
        }
        return intent;
    }

    /**
     * 处理推荐卡片进入的绘本(43)、视频(42)列表: 带 pkg_id 的卡片作为 thirdData 传入
     *
     * @param intent
     * @param pageId
     * @param object
     * @return
     */
    public Intent addParamForThird(Intent intent, int pageId, Object object) {
        // Acts only for ids 42 and 43 when the object carries a pkg_id; the whole object string is
        // then parsed as the extra.
        if ((pageId == 42 || pageId == 43) && JsonUtils.getIntValue(object.toString(), "pkg_id") != -1) {
            intent.putExtra("thirdData", new Gson().fromJson(object.toString(), ThirdRecommendBean.class));
        }
        return intent;
    }

    /**
     * Holds one pageMap entry. pageValue must not be null, because buildPageIntent calls isEmpty
     * on it.
     */
    class PageInfo {
        int pageId;
        Class clsName;
        String pageValue;

        public PageInfo(int pageId, Class clsName, String pageValue) {
            this.pageId = pageId;
            this.clsName = clsName;
            this.pageValue = pageValue;
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public Class getClsName() {
            return clsName;
        }

        public void setClsName(Class clsName) {
            this.clsName = clsName;
        }

        public String getPageValue() {
            return pageValue;
        }

        public void setPageValue(String pageValue) {
            this.pageValue = pageValue;
        }
    }
}
