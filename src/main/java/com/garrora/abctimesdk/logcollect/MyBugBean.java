package com.garrora.abctimesdk.logcollect;

/**
 * The SDK's crash-report record, kept as BaseApplication.sMyBugBean. Nothing reads or fills it yet.
 */
public class MyBugBean {
}
