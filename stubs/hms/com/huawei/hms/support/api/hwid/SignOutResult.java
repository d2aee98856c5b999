// Stand-in for Huawei ID: the sign-out result.
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
