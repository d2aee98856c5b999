/*
 * Dispatches calls from the Dart side of a Flutter method channel to Java handlers, looked up by
 * method name in one shared map. registMethod adds a handler, and a second registration under the
 * same name replaces the first. cleanFlutterMethods drops every handler. A call whose name has no
 * handler is answered with notImplemented.
 */
package com.garrora.sylanix.utils;

import com.garrora.sylanix.callback.IFltCallBack;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The one handler of the Flutter method channel: hands each call from the Dart side to the
 * callback registered under its method name.
 */
public class FltBridgeInstance implements MethodChannel.MethodCallHandler {

    private static FltBridgeInstance mInstance;
    private final Map<String, IFltCallBack> mMethods = new HashMap<>();

    public static synchronized FltBridgeInstance getInstance() {
        if (mInstance == null) {
            mInstance = new FltBridgeInstance();
        }
        return mInstance;
    }

    public void registMethod(String method, IFltCallBack callBack) {
        mMethods.put(method, callBack);
    }

    public void cleanFlutterMethods() {
        mMethods.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The lookup happens on each call, so handlers registered after the channel is wired up
        // still receive calls.
        IFltCallBack callBack = mMethods.get(call.method);
        MLogUtils.d("onMethodCall: " + call.method);
        if (callBack != null) {
            callBack.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }
}
