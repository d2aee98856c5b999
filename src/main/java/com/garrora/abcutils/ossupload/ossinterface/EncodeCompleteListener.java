/*
 * Single-method callback delivering a success flag and a thumbnail URL string.
 */
package com.garrora.abcutils.ossupload.ossinterface;

/**
 * 阿里云上传图片压缩监听
 */
public interface EncodeCompleteListener {

    void onComplete(boolean success, String imageThumbUrl);

}
