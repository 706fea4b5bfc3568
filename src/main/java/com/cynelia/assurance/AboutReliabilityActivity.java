/*
 * Browser screen showing the assurance plan introduction, with one page for sellers and another
 * for everyone else. Callers use start, which stores the flag as a boolean intent extra.
 * beforeLoad reads that extra and sets url, and getStartUrl hands url to the browser base class
 * along with the fixed title.
 */
package com.cynelia.assurance;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.activity.XJYBrowserActivity;

/**
 * 关于交易保障 Activity
 */
public class AboutReliabilityActivity extends XJYBrowserActivity {

    private final String title = "交易保障计划";
    /**
     * Matches the non-seller branch, so getStartUrl gives that page even before beforeLoad runs.
     */
    private String url = "http://mobile43.market.example/assureintro/index.html";

    private static final String sellerExtraKey = "xjy_key_for_seller";
    /**
     * Needs a Context that can start an activity; forSeller chooses the seller page.
     */
    public static void start(Context context, boolean forSeller) {

        Intent intent = new Intent(context, AboutReliabilityActivity.class);
        intent.putExtra(sellerExtraKey, forSeller);
        context.startActivity(intent);
    }

    @Override
    protected final void beforeLoad() {
        // A missing extra defaults to false, which gives the non-seller page.
        if (getIntent().getBooleanExtra(sellerExtraKey, false)) {
            url = "http://mobile43.market.example/assureintro2/index.html";
        } else {
            url = "http://mobile43.market.example/assureintro/index.html";
        }
    }

    @Override
    protected final String getStartUrl() {
        return url;
    }

    @Override
    protected final String getPageTitle() {
        return title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to Umeng analytics; this call is paired with the one in onPause
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
