/*
 * Exception subclass whose only constructor passes a required message to Exception.
 */
package com.garrora.sylanix.exception

class UnknownException(message: String) :
    Exception(message)
