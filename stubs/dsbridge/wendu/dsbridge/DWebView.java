// Stand-in for DSBridge's DWebView: an X5 WebView that keeps the JS objects and the calls made into the page, so a runner can play the page's part.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing here reaches a page: JavaScript objects are kept in a map, and calls into the page are
 * queued for a runner to answer.
 */
public class DWebView extends WebView {

    /** One callHandler call waiting for the page's answer. */
    public static class HandlerCall {
        public final String method;
        public final Object[] args;
        public final OnReturnValue handler;

        HandlerCall(String method, Object[] args, OnReturnValue handler) {
            this.method = method;
            this.args = args;
            this.handler = handler;
        }
    }

    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private final List<HandlerCall> handlerCalls = new ArrayList<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * DSBridge sends this call into the page's JavaScript; here it is only queued, and nothing
     * answers until answerHandler is called with its index in getHandlerCalls.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        handlerCalls.add(new HandlerCall(method, args, handler));
    }

    public List<HandlerCall> getHandlerCalls() {
        return handlerCalls;
    }

    /** The page answers the callHandler call at index with value. */
    @SuppressWarnings("unchecked")
    public void answerHandler(int index, Object value) {
        OnReturnValue handler = handlerCalls.get(index).handler;
        if (handler != null) {
            handler.onValue(value);
        }
    }

    /** Calls "namespace.method" (or "method" for no namespace) as the page would. */
    public Object callJavaMethod(String name, Object arg, CompletionHandler handler) throws Exception {
        int dot = name.lastIndexOf('.');
        Object object = javaScriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
        if (object == null) {
            throw new NoSuchMethodException("no JavaScript object for " + name);
        }
        String methodName = name.substring(dot + 1);
        for (Method method : object.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 2 && types[0] == Object.class && types[1] == CompletionHandler.class) {
                return method.invoke(object, arg, handler);
            }
            if (types.length == 1 && types[0] == Object.class) {
                return method.invoke(object, arg);
            }
        }
        throw new NoSuchMethodException("no @JavascriptInterface method " + name);
    }
}
