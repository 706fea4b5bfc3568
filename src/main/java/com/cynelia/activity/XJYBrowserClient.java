/*
 * Drives the XJY browser's WebView. A popup shows while each page loads, finished pages trigger
 * onPageLoaded, and errors hide the popup. The activity's handleXjyUrl decides which links to take
 * over.
 */
package com.cynelia.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class XJYBrowserClient extends WebViewClient {
    final XJYBrowserActivity activity;

    public XJYBrowserClient(XJYBrowserActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.showPopup();
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.onPageLoaded();
        // The popup is hidden after the page-loaded hook has run.
        this.activity.hidePopup();
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        if (url != null) {
            // The url is trimmed before handleXjyUrl sees it, and its result decides whether the
            // WebView skips loading. A null url stays false, so the WebView loads normally.
            handled = this.activity.handleXjyUrl(url.trim());
        }
        return handled;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.activity.hidePopup();
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
        // Cancelling stops loading any page whose certificate check fails.
        sslHandler.cancel();
    }
}
