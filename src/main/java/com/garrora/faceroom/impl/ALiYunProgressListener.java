/*
 * Callback interface receiving a progress count against a total, both long.
 */
package com.garrora.faceroom.impl;

public interface ALiYunProgressListener {

  void onProgress(long progress, long total);
}
