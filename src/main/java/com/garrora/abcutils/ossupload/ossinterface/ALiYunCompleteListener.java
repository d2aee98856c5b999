/*
 * Single-method callback delivering a success flag and an HTTP file URL string.
 */
package com.garrora.abcutils.ossupload.ossinterface;

/**
 * 阿里云上传完成监听
 */
public interface ALiYunCompleteListener {

    void onComplete(boolean success, String httpFileUrl);

}
