/*
 * Contract for the server: control operations plus the message codes that ABCServer's EventHandler
 * dispatches. SERVER_OPENED, SERVER_CLOSED, SERVER_LINSTEN, SERVER_ERROR and SERVER_INFO each map
 * to one OnEventListener callback.
 */
package com.garrora.core.abcserver.sdk;

public interface IServer {
    // Notification messages
    int SERVER_OPENED = 1;
    int SERVER_CLOSED = 2;
    int SERVER_COMPLETED = 3;
    int SERVER_LINSTEN = 4;
    /**
     * Bad server error
     */
    int SERVER_ERROR = 100;
    int SERVER_ERROR_UNKNOWN = 1;
    /**
     * Extra server info
     */
    int SERVER_INFO = 200;
    int SERVER_INFO_UNKNOWN = 1;

    public void open(String cmd);

    public void close();

    public void closeWait(int wait);

    public void setKey(String key, String value);

    public void seekTo(String url);

    public void release();

    public void setWorDir(String path);

    public void addSource(String name, String key, String value);

    public int listenPort();

    public void setCacheExpired(int expired);

    /**
     * Called through AbstracServer's notify helpers on the event looper's thread; what and extra
     * carry a message's arg1 and arg2.
     */
    interface OnEventListener {
        void onOpened(IServer mp);

        void onClosed(IServer mp);

        void onListen(IServer mp);

        boolean onError(IServer mp, int what, int extra);

        boolean onInfo(IServer mp, int what, int extra);
    }
}
