/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A plain stand-in with
 * the members the app calls.
 */
package com.renn.rennsdk.exception;

/**
 * Thrown when a request cannot be sent.
 */
public class RennException extends Exception {
    public RennException(String message) {
        super(message);
    }
}
