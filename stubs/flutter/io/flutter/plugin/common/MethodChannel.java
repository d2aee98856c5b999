// Stand-in for Flutter's MethodChannel: keeps its handler for calls a runner delivers as the Dart side, and records the calls made to Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** One call made to the Dart side, waiting for its answer. */
    public static class Invocation {
        public final MethodCall call;
        public final Result result;

        Invocation(MethodCall call, Result result) {
            this.call = call;
            this.result = result;
        }
    }

    private MethodCallHandler handler;
    private final List<Invocation> invocations = new ArrayList<>();

    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        invocations.add(new Invocation(new MethodCall(method, arguments), callback));
    }

    public List<Invocation> getInvocations() {
        return invocations;
    }

    /** Delivers a call from the Dart side to the handler. */
    public void dispatch(MethodCall call, Result result) {
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }
}
