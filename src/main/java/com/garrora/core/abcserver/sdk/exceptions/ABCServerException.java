/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.garrora.core.abcserver.sdk.exceptions;

public class ABCServerException extends Exception {
    private static final long serialVersionUID = 7234796519009099506L;
}
