/*
 * Lets a handler receive a Flutter method-channel call and answer it through its Result.
 */
package com.garrora.sylanix.callback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface IFltCallBack {
    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
