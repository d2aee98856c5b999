/*
 * Callback interface delivering a success flag and a URL string.
 */
package com.garrora.faceroom.impl;

public interface ALiYunCompleteListener {

  void onComplete(boolean isSuccess, String url);
}
