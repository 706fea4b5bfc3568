/*
 * Opens the browser screen at a fixed agreement page with a fixed title, supplying both through
 * the two overrides the browser base class reads.
 */
package com.cynelia.activity;

public class AgreementActivity extends XJYBrowserActivity {

    private String url;
    private String title;

    public AgreementActivity() {
        url = "http://mobile43.example/agreement/";
        title = "用户协议";
    }

    @Override
    protected final String getStartUrl() {
        return url;
    }

    @Override
    protected final String getPageTitle() {
        return title;
    }
}
