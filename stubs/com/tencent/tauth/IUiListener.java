/*
 * Stand-in for the QQ / Tencent Connect SDK (com.tencent.tauth), which no registry serves.
 * A sign-in and share service is not rebuilt: this is a plain stand-in with the members the app
 * calls. Nothing is sent anywhere.
 */
package com.tencent.tauth;

/**
 * Receives the outcome of a Tencent call: the reply object, an error or a cancel.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
