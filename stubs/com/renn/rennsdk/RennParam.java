/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A plain stand-in with
 * the members the app calls.
 */
package com.renn.rennsdk;

/**
 * Base of the request parameter types that RennService takes.
 */
public abstract class RennParam {
}
