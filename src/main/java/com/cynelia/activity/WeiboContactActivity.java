package com.cynelia.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Supplies three strings to SendWeiboTextActivity through overridden hooks and adds no other
 * behaviour.
 */
public class WeiboContactActivity extends SendWeiboTextActivity {
    private final String actionText = "发送";
    public static final String FEED_EXTRA = "xjy_feed";
    private final String weiboTitle = "新浪微博";

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    /**
     * Returns the fixed action text, not a receiver.
     */
    @Override
    protected final String registerReturnHomeReceiver() {
        return actionText;
    }

    @Override
    protected final String ensurePopup() {
        // Returns the fixed title.
        return weiboTitle;
    }

    @Override
    protected final String isMenuShowing() {
        Intent intent = getIntent();
        // Null when the launching Intent has no xjy_feed extra.
        return intent.getStringExtra(FEED_EXTRA);
    }

}
