/*
 * Registers the Activity routes of group "base" in ARouter's route table. When ARouter loads the
 * group it calls loadInto with its atlas map, and put turns each path into an ACTIVITY RouteMeta
 * keyed by that path. Two paths, the portrait web page and the customer-service page, resolve to
 * one activity class. Putting a path a second time would replace its earlier entry, because atlas
 * is a Map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garrora.sylanix.activity.CoursesTaskActivity;
import com.garrora.sylanix.activity.HourFlutterActivity;
import com.garrora.sylanix.activity.IPSWebActivity;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.activity.ProfileActivity;
import com.garrora.sylanix.activity.PurchaseDetailActivity;
import com.garrora.sylanix.activity.ReadContentActivity;
import com.garrora.sylanix.activity.ReadWebActivity;
import com.garrora.sylanix.activity.WatchContentActivity;
import com.garrora.sylanix.activity.WebHorizonActivity;
import com.garrora.sylanix.activity.WebVertiActivity;
import com.pelmebex.modulebigqr.ScanActivity;

import java.util.Map;

/**
 * The routes of group "base" (paths of RouteConstant and ARouterConstant), as ARouter's
 * annotation processor generates them.
 */
public class ARouter$$Group$$base implements IRouteGroup {
    /**
     * ARouter calls this with the shared path-to-RouteMeta map. Entries are only added, and every
     * path listed here is distinct, so their order has no effect.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path's last segment differs from the class name. Callers navigate by path, so
        // renaming the class needs no change here, but renaming the path does.
        put(atlas, "/base/CoursesMainActivity", CoursesTaskActivity.class);
        put(atlas, "/base/HourFlutterActivity", HourFlutterActivity.class);
        put(atlas, "/base/IPSWebActivity", IPSWebActivity.class);
        put(atlas, "/base/LoginActivity", LoginActivity.class);
        put(atlas, "/base/ProfileActivity", ProfileActivity.class);
        put(atlas, "/base/PurchaseDetailActivity", PurchaseDetailActivity.class);
        put(atlas, "/base/ReadContentActivity", ReadContentActivity.class);
        put(atlas, "/base/ReadWebActivity", ReadWebActivity.class);
        put(atlas, "/base/ScanActivity", ScanActivity.class);
        put(atlas, "/base/WatchContentActivity", WatchContentActivity.class);
        put(atlas, "/base/WebHorizonActivity", WebHorizonActivity.class);
        put(atlas, "/base/WebVertiActivity", WebVertiActivity.class);
        // The customer-service page is the portrait web page: RouteConstant.callCustomerWeb sends it the same extras.
        put(atlas, "/base/WebCustomerActivity", WebVertiActivity.class);
    }

    /**
     * Every entry carries the group name "base", which must match the group key in
     * ARouter$$Root$$app. The other arguments are no parameter-type map, priority -1 and extra
     * Integer.MIN_VALUE.
     */
    private static void put(Map<String, RouteMeta> atlas, String path, Class<?> activity) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, "base", null, -1, Integer.MIN_VALUE));
    }
}
