/*
 * Callback reporting either a load failure with a code and URL, or completion.
 */
package com.garrora.faceroom.impl;

public interface LoadStatusListener {

  void loadFailed(int code, String url);

  void loadComplete();

}
