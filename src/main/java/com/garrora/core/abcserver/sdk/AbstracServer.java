/*
 * Base class that holds one IServer.OnEventListener and gives subclasses notify helpers that call
 * it. Setting a listener replaces the earlier one, and null turns notifications off. Each helper
 * reads the field once into a local and checks that copy for null, so clearing the listener
 * between the check and the call cannot cause a null dereference. The boolean results of onError
 * and onInfo are ignored.
 */
package com.garrora.core.abcserver.sdk;

public abstract class AbstracServer implements IServer {
    private IServer.OnEventListener mOnEventListener;

    public final void setOnEventListener(IServer.OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    protected final void notifyOnOpened() {
        IServer.OnEventListener listener = mOnEventListener;
        if (listener != null)
            listener.onOpened(this);
    }

    protected final void notifyOnClosed() {
        IServer.OnEventListener listener = mOnEventListener;
        if (listener != null)
            listener.onClosed(this);
    }

    protected final void notifyOnListen() {
        IServer.OnEventListener listener = mOnEventListener;
        if (listener != null)
            listener.onListen(this);
    }

    protected final void notifyOnError(int arg1, int arg2) {
        IServer.OnEventListener listener = mOnEventListener;
        if (listener != null)
            listener.onError(this, arg1, arg2);
    }

    protected final void notifyOnInfo(int arg1, int arg2) {
        IServer.OnEventListener listener = mOnEventListener;
        if (listener != null)
            listener.onInfo(this, arg1, arg2);
    }
}
