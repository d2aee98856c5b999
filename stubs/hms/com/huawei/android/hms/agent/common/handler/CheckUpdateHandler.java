// Stand-in for Huawei HMS Agent: the update-check callback.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rtnCode);
}
