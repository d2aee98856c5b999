/*
 * Single-method callback receiving a current size and a total size as long values.
 */
package com.garrora.abcutils.ossupload.ossinterface;

/**
 * 阿里云上传进度监听
 */
public interface ALiYunProgressListener {

    void onProgress(long currentSize, long totalSize);

}
