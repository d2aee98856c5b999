/*
 * A Glide target that receives an image as bytes at a fixed size and stores it on the web view.
 */
package com.garrora.sylanix.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrora.sylanix.utils.MLogUtils;

/**
 * 本地缓存图片任务，回调类
 */
class ThumbnailTarget extends CustomTarget<byte[]> {

  final BaseWebview webview;

  ThumbnailTarget(BaseWebview webview,int width, int height) {
    super(width, height);
    this.webview = webview;
  }

  @Override
  public void onResourceReady(@NonNull byte[] resource, @Nullable Transition<? super byte[]> transition) {
    // Later readers of mThumbFromNetwork see these bytes. Clearing the load does nothing, so the
    // last bytes stay in place.
    webview.mThumbFromNetwork = resource;
    MLogUtils.td("onResourceReady :mThumbFromNetwork:"+webview.mThumbFromNetwork);
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {

  }
}
