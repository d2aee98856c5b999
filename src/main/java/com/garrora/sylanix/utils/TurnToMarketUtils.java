/*
 * Ties a market intent to the installed app store of the device's maker. The lowercased
 * manufacturer name picks a store package by substring, and the package manager confirms that
 * package is installed before setPackage runs. An unknown maker or a missing store leaves the
 * intent unchanged.
 */
package com.garrora.sylanix.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garrora.sylanix.SylaNixApplication;

public class TurnToMarketUtils {

    /**
     * Sends a market:// intent to the phone maker's app store when that store is installed.
     */
    public static void setPackageToMarket(Intent intent) {
        String brand = Build.MANUFACTURER.toLowerCase();
        String pkg = null;
        if (brand.contains("huawei") || brand.contains("honor")) {
            pkg = "com.huawei.appmarket";
        } else if (brand.contains("oppo")) {
            pkg = "com.oppo.market";
        } else if (brand.contains("vivo")) {
            pkg = "com.bbk.appstore";
        } else if (brand.contains("xiaomi")) {
            pkg = "com.xiaomi.market";
        }
        if (pkg == null) {
            return;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the store is absent, so setPackage
            // is reached only for an installed store.
            SylaNixApplication.getApplication().getPackageManager().getPackageInfo(pkg, 0);
            intent.setPackage(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            MLogUtils.d("market not installed: " + pkg);
        }
    }
}
