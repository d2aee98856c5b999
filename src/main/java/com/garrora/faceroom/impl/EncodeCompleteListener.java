/*
 * Callback interface receiving a boolean result and a path string.
 */
package com.garrora.faceroom.impl;

public interface EncodeCompleteListener {

  void onComplete(boolean result, String path);
}
