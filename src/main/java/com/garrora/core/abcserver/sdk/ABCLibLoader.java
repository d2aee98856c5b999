/*
 * Strategy for loading a native library by name, used once by ABCServer's library loader.
 */
package com.garrora.core.abcserver.sdk;

public interface ABCLibLoader {
    public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
