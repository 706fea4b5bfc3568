/*
 * WebChromeClient for the Weibo browser. It ignores progress and title updates and leaves
 * JavaScript alert, prompt and confirm dialogs to the default WebChromeClient handling, returning
 * whatever the superclass returns.
 */
package com.cynelia.activity;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WeiboBrowserChromeClient extends WebChromeClient {
    final WeiboBrowserActivity activity;

    /**
     * This is the constructor callers can reach. It forwards to the private constructor, which
     * stores the activity.
     */
    WeiboBrowserChromeClient(WeiboBrowserActivity weiboBrowserActivity, byte b) {
        this(weiboBrowserActivity);
    }

    private WeiboBrowserChromeClient(WeiboBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress and title changes are dropped, so the activity gets neither loading progress nor
     * the page title from this client.
     */
    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView view, String title) {
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }
}
