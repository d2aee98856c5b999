/*
 * Returns a version string supplied by a native method, which must be registered beforehand.
 */
package com.garrora.core.common;

public class ABCVersion {

    /**
     * 获取版本号
     *
     * @return version
     */
    public static String get() {
        return _fetch();
    }

    private static native String _fetch();

}
