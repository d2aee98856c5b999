/*
 * Java front end for a native server library. The constructor runs in a fixed order: it loads the
 * library once for the class, runs native class setup once, picks a looper for event delivery,
 * then hands native_setup a WeakReference to this instance. Each public IServer call forwards to a
 * native method. The static callbacks below take that weak reference as their first argument.
 * postEventFromNative queues events onto EventHandler, which calls the AbstracServer notify
 * helpers; onNativeInvoke and onNativeLogReport call the registered listeners directly on the
 * calling thread.
 */
package com.garrora.core.abcserver.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;

public class ABCServer extends AbstracServer {
    private static final String TAG = ABCServer.class.getName();
    /**
     * Default loader, which calls System.loadLibrary; the no-arg constructor uses it, and so does
     * loadLibrariesOnce when it is given null.
     */
    private static final ABCLibLoader sLocalLibLoader = new ABCLibLoader(){
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };
    /**
     * Written only under the ABCServer.class lock and never reset, so each step runs at most once;
     * if loading throws, the flag stays false and the next construction tries again.
     */
    private static volatile boolean mIsLibLoaded = false;
    private static volatile boolean mIsNativeInitialized = false;

    /**
     * EventHandler reads this and drops queued events while it is 0.
     */
    private long mNativeServer;
    private long mNativeAndroidIO;

    /**
     * Stays null when neither the current nor the main thread has a looper; postEventFromNative
     * then discards every event.
     */
    private EventHandler mEventHandler;
    private OnControlMessageListener mOnControlMessageListener;
    private OnNativeInvokeListener   mOnNativeInvokeListener;
    private OnNativeLogReportListener mOnNativeLogReportListener;

    public ABCServer() {
        this(sLocalLibLoader);
    }

    /**
     * libLoader is used only if the library is not loaded yet; once any instance has loaded it,
     * later loaders are ignored.
     */
    public ABCServer(ABCLibLoader libLoader) {
        Log.i(TAG, "ABCServer ... ");
        initServer(libLoader);
    }

    /**
     * Each IServer operation from here through setCacheExpired passes its arguments unchanged to
     * the matching private native method.
     */
    @Override
    public void open(String url) {
        _open(url);
    }

    @Override
    public void close() {
        _close();
    }

    @Override
    public void closeWait(int timeout) {
        _closeWait(timeout);
    }

    @Override
    public void seekTo(String url) {
        _seekTo(url);
    }

    @Override
    public void setKey(String key, String val) {
        _setKey(key, val);
    }

    @Override
    public void release() {
        _release();
    }

    @Override
    public void setWorDir(String path) {
        _setWorDir(path);
    }

    @Override
    public void addSource(String name, String key, String value) {
        _addSource(name, key, value);
    }

    @Override
    public int listenPort() {
        return _listenPort();
    }

    @Override
    public void setCacheExpired(int expired) {
        _setCacheExpired(expired);
    }

    private native void _open(String url);
    private native void _close();
    private native void _closeWait(int timeout);
    private native void _seekTo(String url);
    private native void _setKey(String key, String val);
    private native void _release();
    private native void _setWorDir(String path);
    private native void _addSource(String name, String key, String value);
    private native int _listenPort();
    private native void _setCacheExpired(int expired);

    /**
     * Static, so it can be called before any instance exists, but the library must already be
     * loaded (loadLibrariesOnce is public for that) or the native call throws
     * UnsatisfiedLinkError.
     */
    public static void setNativeLogLevel(int level) {
        native_setLogLevel(level);
    }

    private native void native_setup(Object abcserver_this);
    private native void native_finalize();

    private void initServer(ABCLibLoader libLoader) {
        // Loading must come before native_init and native_setup, because native methods cannot be
        // resolved until the library is in the process.
        loadLibrariesOnce(libLoader);
        initNativeOnce();
        Log.i(TAG, "initServer ... ");

        Looper looper;
        // Events are delivered on this looper's thread: the constructing thread if it has a
        // looper, otherwise the main thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        /*
         * Native setup requires a weak reference to our object.
         */
        native_setup(new WeakReference<ABCServer>(this));
        // Runs after native_setup on every construction, so each new instance sets the log level
        // back to 7, whatever was passed to setNativeLogLevel before.
        setNativeLogLevel(7);
    }

    /**
     * The class lock makes concurrent first constructions load the library only once; a null
     * libLoader falls back to System.loadLibrary.
     */
    public static void loadLibrariesOnce(ABCLibLoader libLoader) {
        synchronized (ABCServer.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null)
                    libLoader = sLocalLibLoader;

                Log.i(TAG, "loadLibrariesOnce ... ");
                libLoader.loadLibrary("abcserver");

                mIsLibLoaded = true;
            }
        }
    }

    private static void initNativeOnce(){
        synchronized (ABCServer.class){
            if(!mIsNativeInitialized){
                native_init();
                mIsNativeInitialized = true;
            }
        }
    }

    /**
     * The native teardown runs only when the garbage collector finalizes this object, after the
     * superclass finalizer.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        native_finalize();
    }

    /**
     * Asked only for CTRL_WILL_CONCAT_RESOLVE_SEGMENT when the invoke listener did not handle it;
     * it must return a non-null URL, or onNativeInvoke throws.
     */
    public static interface OnControlMessageListener {
        public String onControlResolveSegmentUrl(int segment);
    }

    public void setOnControlMessageListener(OnControlMessageListener listener) {
        mOnControlMessageListener = listener;
    }

    /**
     * The ARG_ names are Bundle keys read from, or written into, the args passed to
     * onNativeInvoke.
     */
    public static interface OnNativeInvokeListener {
        int CTRL_WILL_TCP_OPEN = 0x00020001;
        int CTRL_DID_TCP_OPEN = 0x00020002;
        int CTRL_WILL_HTTP_OPEN = 0x00020003;
        int CTRL_WILL_LIVE_OPEN = 0x00020005;
        int CTRL_WILL_CONCAT_RESOLVE_SEGMENT = 0x00020007;
        int CTRL_DNS_GET_ADDRINFO = 0x00020010;

        int EVENT_WILL_HTTP_OPEN = 0x1;
        int EVENT_DID_HTTP_OPEN = 0x2;
        int EVENT_WILL_HTTP_SEEK = 0x3;
        int EVENT_DID_HTTP_SEEK = 0x4;
        int EVENT_DNS_STATISTIC = 0x13000;
        String ARG_URL = "url";
        String ARG_ERROR = "error";
        String ARG_FAMILIY = "family";
        String ARG_SEGMENT_INDEX = "segment_index";
        String ARG_RETRY_COUNTER = "retry_counter";
        String ARG_HTTP_CODE = "http_code";
        String ARG_OFFSET = "offset";
        String ARG_IP = "ip";
        String ARG_FILE_SIZE = "file_size";
        String ARG_FD = "fd";
        String ARG_PORT = "port";

        /*
         * @return true if invoke is handled
         */
        boolean onNativeInvoke(int what, Bundle args);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    public static interface OnNativeLogReportListener {
        void onNativeLogReport(Object weakThiz, String level ,String log);
    }

    public void setOnNativeLogReportListener(OnNativeLogReportListener listener) {
        mOnNativeLogReportListener = listener;
    }

    /**
     * Returns whether the request was handled. Example: what = CTRL_WILL_CONCAT_RESOLVE_SEGMENT
     * with segment_index 3 and no invoke listener; the control listener maps 3 to a URL, the URL
     * is stored under "url" in the same Bundle, and the method returns true.
     */
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        Log.i(TAG, "onNativeInvoke what:" + what + " args:" + args);
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");

        @SuppressWarnings("unchecked")
        ABCServer server = (ABCServer) ((WeakReference<ABCServer>) weakThiz).get();
        // Unlike postEventFromNative, which quietly drops the event, a collected server is an
        // error here.
        if (server == null)
            throw new IllegalStateException("<null weakServer>.onNativeInvoke()");

        OnNativeInvokeListener listener = server.mOnNativeInvokeListener;
        // The user listener gets first refusal; when it returns true, the built-in segment
        // handling is skipped.
        if (listener != null) {
            if (listener.onNativeInvoke(what, args))
                return true;
        }

        switch (what) {
            case OnNativeInvokeListener.CTRL_WILL_CONCAT_RESOLVE_SEGMENT: {
                OnControlMessageListener onCtlMsgListener = server.mOnControlMessageListener;
                if (onCtlMsgListener == null)
                    return false;

                // A missing segment_index reads as the -1 default and is rejected with
                // InvalidParameterException.
                int segmentIndex = args.getInt(OnNativeInvokeListener.ARG_SEGMENT_INDEX, -1);
                if (segmentIndex < 0)
                    throw new InvalidParameterException("onNativeInvoke(invalid segment index)");

                String newUrl = onCtlMsgListener.onControlResolveSegmentUrl(segmentIndex);
                if (newUrl == null)
                    throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));

                // The answer goes back through the same Bundle, in place, rather than as a return
                // value.
                args.putString(OnNativeInvokeListener.ARG_URL, newUrl);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * The listener receives the resolved server object, not the weak reference, even though the
     * parameter is named weakThiz.
     */
    private static void onNativeLogReport(Object weakThiz, String level, String log) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            throw new IllegalStateException("<null weakThiz>.onNativeLogReport()");

        @SuppressWarnings("unchecked")
        ABCServer server = (ABCServer) ((WeakReference<ABCServer>) weakThiz).get();
        if (server == null)
            throw new IllegalStateException("<null weakServer>.onNativeLogReport()");

        OnNativeLogReportListener listener = server.mOnNativeLogReportListener;
        if (listener != null) {
            listener.onNativeLogReport(server, level, log);
        }
    }

    /**
     * Silently drops the event when the reference is null, the server has been collected, or there
     * is no handler.
     */
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        if (weakThiz == null)
            return;

        ABCServer server = (ABCServer) ((WeakReference<?>) weakThiz).get();
        if (server == null) {
            return;
        }

        if (server.mEventHandler != null) {
            // Queuing the message moves listener calls off the calling thread and onto the chosen
            // looper thread.
            Message m = server.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            server.mEventHandler.sendMessage(m);
        }
    }

    private static native void native_init();

    private static native void native_setLogLevel(int log_level);

    private static class EventHandler extends Handler {
        /**
         * A weak reference, so messages still waiting in the queue do not keep the server
         * reachable.
         */
        private final WeakReference<ABCServer> mWeakPlayer;

        public EventHandler(ABCServer mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<ABCServer>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            ABCServer player = mWeakPlayer.get();

            // Drops the message if the server was collected or mNativeServer is 0.
            if (player == null || player.mNativeServer == 0) {
                Log.w(TAG, "ABCServer went away with unhandled events");
                return;
            }

            Log.i(TAG, "handleMessage what:" + msg.what);
            // Maps SERVER_* codes to the notify helpers; SERVER_COMPLETED and any other code fall
            // to the default branch and are only logged.
            switch (msg.what) {
                case SERVER_OPENED:
                    player.notifyOnOpened();
                    return;

                case SERVER_CLOSED:
                    player.notifyOnClosed();
                    return;

                case SERVER_LINSTEN:
                    player.notifyOnListen();
                    return;

                case SERVER_ERROR:
                    // arg1 and arg2 reach the listener as its what and extra arguments.
                    player.notifyOnError(msg.arg1, msg.arg2);
                    return;

                case SERVER_INFO:
                    player.notifyOnInfo(msg.arg1, msg.arg2);
                    return;

                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }
}
