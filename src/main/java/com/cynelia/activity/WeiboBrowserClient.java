/*
 * Drives the Weibo browser's WebView. A popup is shown when each page starts and is hidden when
 * the page finishes or fails. Links using the in-app scheme are diverted to openInApp instead of
 * loading, and pages with certificate errors are not loaded.
 */
package com.cynelia.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WeiboBrowserClient extends WebViewClient {
    final WeiboBrowserActivity activity;

    public WeiboBrowserClient(WeiboBrowserActivity activity) {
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
        // The popup is hidden here only when isDestroyedFlag() returns false. onReceivedError hides it
        // unconditionally.
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hidePopup();
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            String url2 = url.trim();
            // In-app links use the "xjy://" scheme; the part after the scheme is handled by the activity
            if (url2.startsWith("xjy://")) {
                if (url2.length() > 6) {
                    this.activity.openInApp(url2.substring(6));
                    return true;
                }
                return true;
            }
        }
        // A null url or one outside the scheme returns false, so the WebView loads it itself.
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.activity.hidePopup();
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
        // Cancelling the handler stops loading any page whose certificate check fails, with no
        // prompt to the user.
        sslHandler.cancel();
    }
}
