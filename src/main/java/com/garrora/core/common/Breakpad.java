package com.garrora.core.common;

public class Breakpad {

    /**
     * Breakpad Init
     *
     * @param dumpPath 崩溃文件获取路径
     */
    public static void register(String dumpPath) {
        _init(dumpPath);
    }

    /**
     * Native; throws UnsatisfiedLinkError if its library is not loaded yet.
     */
    static private native void _init(String dumpPath);
}
