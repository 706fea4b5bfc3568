/*
 * Stand-in for the QQ / Tencent Connect SDK (com.tencent.tauth), which no registry serves.
 * A plain stand-in with the members the app calls.
 */
package com.tencent.tauth;

/**
 * An error reported to IUiListener.onError.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
