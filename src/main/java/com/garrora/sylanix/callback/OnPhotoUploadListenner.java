/*
 * Reports an uploaded image's URL and bucket name, or an error message.
 */
package com.garrora.sylanix.callback;

public interface OnPhotoUploadListenner {
    void uploadSuccess(String imageUrl, String bucketName);

    void uploadFailed(String errorMessage);
}
