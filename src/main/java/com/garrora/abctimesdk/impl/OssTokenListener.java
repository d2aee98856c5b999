/*
 * Optional callback reporting whether LRModel.getOssToken succeeded or failed.
 */
package com.garrora.abctimesdk.impl;

public interface OssTokenListener {
    void completed();

    void failed(int code, String message);
}
