package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.audio.Navigator;

/**
 * Shows a web page in a WebView: start packs a URL and optional title into the Intent, and
 * onCreate reads them back, sets up the WebView with JavaScript, zoom controls, DOM storage and an
 * app cache limit, and loads the URL. Item links handed back from the web view client go through
 * openInApp to the item detail screen. onDestroy stops and destroys the WebView after the base
 * class cleanup.
 */
public class WeiboBrowserActivity extends XJYActivity {
    /**
     * 50 * 1024 * 1024 = 52428800 bytes, passed to setAppCacheMaxSize.
     */
    public static final int CACHE_SIZE = 50 * 1024 * 1024;
    private static final String DEFAULT_TITLE = "新浪微博";
    private static final String REFRESH_LABEL = "刷新";
    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    private WebView webView;

    private static void noOp() {}

    /**
     * Uses the literal keys "url" and "title", equal to URL_KEY and TITLE_KEY, which onCreate
     * reads back.
     */
    public static void start(String url, String title, Context context)
    {
        Intent intent = new Intent(context, WeiboBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Sends no title extra, so onCreate falls back to its fixed title.
     */
    public static void start(String url, Context context)
    {
        Intent intent = new Intent(context, WeiboBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_weibo_browser);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        webView = (WebView)findViewById(R.id.web_view);
        // Both clients get this activity so they can call back into it.
        webView.setWebViewClient(new WeiboBrowserClient(this));
        webView.setWebChromeClient(new WeiboBrowserChromeClient(this, (byte) 0));
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setDomStorageEnabled(true);
        websettings.setAppCacheMaxSize(CACHE_SIZE);
        webView.loadUrl(url);
        bindBackButton();
        String shownTitle;
        // A null title, as sent by the two-argument start, is replaced by a fixed fallback string.
        if(title != null)
            shownTitle = title;
        else
            shownTitle = "\u65B0\u6D6A\u5FAE\u535A";
        setTitle(shownTitle);
        // The action label is the refresh text; reload below is the XJYActivity hook overridden to
        // reload the page.
        setActionText(REFRESH_LABEL);
    }

    @Override
    protected final void reload()
    {
        webView.reload();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // Called from the web view client, which lives in its own class.
    static void access$2400(WeiboBrowserActivity activity, String itemId)
    {
        activity.openInApp(itemId);
    }

    void openInApp(String itemId)
    {
        // Passes the item id from a page link to Navigator, leaving this browser open.
        Navigator.openItemDetail(itemId, this);
    }

    private void reloadPage()
    {
        webView.reload();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy, so the receiver and dialogs of XJYActivity are already
        // released when the WebView is stopped and destroyed.
        webView.stopLoading();
        webView.destroy();
    }
}
