// Stand-in for Huawei PPS ad channel info: no ad channel, install time from the package manager.
package com.huawei.hms.pps;

import android.content.Context;
import android.content.pm.PackageManager;

public class AdChannelInfoClient {

    public static Info getAdChannelInfo(Context context, boolean isCache) throws PackageManager.NameNotFoundException {
        return new Info("", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
    }

    public static class Info {
        private final String channelInfo;
        private final long installTimestamp;

        Info(String channelInfo, long installTimestamp) {
            this.channelInfo = channelInfo;
            this.installTimestamp = installTimestamp;
        }

        public String getChannelInfo() {
            return channelInfo;
        }

        public long getInstallTimestamp() {
            return installTimestamp;
        }
    }
}
