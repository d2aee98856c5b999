package com.garrora.sylanix.utils;

/**
 * Carries an information message to the crash report; nothing throws it.
 */
public class InfoException extends Exception {
    public InfoException(String message) {
        super(message);
    }
}
