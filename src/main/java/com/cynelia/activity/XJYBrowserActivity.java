package com.cynelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cynelia.R;
import com.cynelia.XJYApplication;
import com.cynelia.audio.Navigator;
import com.cynelia.push.PushData;

public abstract class XJYBrowserActivity extends XJYActivity {
    private static final String RELOAD_LABEL = "刷新";
    /**
     * Built once at class load as " cynelia/" followed by XJYApplication.versionName.
     */
    private static final String USER_AGENT_SUFFIX = (new StringBuilder(" cynelia/")).append(XJYApplication.versionName).toString();
    /**
     * Set in onCreate from getPageTitle and shown as the title-bar text.
     */
    String pageTitle = null;
    private String startUrl = null;
    private WebView webView;

    protected void beforeLoad() {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_xjybrowser);
        // Runs before getStartUrl and getPageTitle, so a subclass can set up fields those methods
        // return.
        beforeLoad();
        startUrl = getStartUrl();
        pageTitle = getPageTitle();
        webView = (WebView)findViewById(R.id.web_view);
        webView.setWebViewClient(new XJYBrowserClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        // Runs before the settings below, so any JavaScript, zoom, cache or DOM storage setting it
        // makes is overwritten; the user agent is extended from whatever it leaves.
        configureWebView(webView);
        WebSettings websettings = webView.getSettings();
        websettings.setUserAgentString((new StringBuilder(String.valueOf(websettings.getUserAgentString()))).append(USER_AGENT_SUFFIX).toString());
        websettings.setJavaScriptEnabled(true);
        websettings.setBuiltInZoomControls(true);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE: pages load from the network, not the cache.
        websettings.setCacheMode(2);
        websettings.setDomStorageEnabled(true);
        webView.loadUrl(startUrl);
        bindBackButton();
        setTitle(pageTitle);
        setActionText(RELOAD_LABEL);
    }

    @Override
    protected final void reload()
    {
        webView.reload();
    }

    /**
     * Called once from onCreate, after beforeLoad; the result is passed straight to loadUrl.
     */
    protected abstract String getStartUrl();

    /**
     * Called once from onCreate and shown through setTitle.
     */
    protected abstract String getPageTitle();

    protected void configureWebView(WebView webview) {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private void reloadPage()
    {
        webView.reload();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy, which has already unregistered the XJYActivity receiver and
        // dismissed its dialogs.
        webView.stopLoading();
        webView.destroy();
    }

    private static void noOp() {
    }

    private void openUrlInApp(String itemId)
    {
        Navigator.openItemDetail(itemId, this);
        finishDelayed();
    }

    private void openPushUrl(String url)
    {
        Intent intent = PushData.getIntentWithNoFlag(this, PushData.getPushData(url));
        if(intent != null)
        {
            startActivity(intent);
            finishDelayed();
        }
    }

    protected void onPageLoaded() {
    }

    // Handles xjy:// links; returns true when the link was consumed here.
    protected boolean handleXjyUrl(String url)
    {
        boolean handled;
        if(url.startsWith("xjy://"))
        {
            if(url.length() > 6)
            {
                String target = url.substring(6);
                if(target.contains("/"))
                {
                    Intent intent = PushData.getIntentWithNoFlag(this, PushData.getPushData(url));
                    // If PushData yields no Intent, the browser stays open and the link is still
                    // reported as handled.
                    if(intent != null)
                    {
                        startActivity(intent);
                        finishDelayed();
                    }
                } else
                {
                    Navigator.openItemDetail(target, this);
                    finishDelayed();
                }
            }
            handled = true;
        } else
        {
            // Any other scheme returns false, leaving the link to the caller.
            handled = false;
        }
        return handled;
    }
}
