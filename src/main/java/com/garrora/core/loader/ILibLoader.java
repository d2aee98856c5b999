/*
 * Loads a native library by name, so callers can replace System.loadLibrary.
 */
package com.garrora.core.loader;

public interface ILibLoader {
       void load(String lib) throws UnsatisfiedLinkError, SecurityException;
}
