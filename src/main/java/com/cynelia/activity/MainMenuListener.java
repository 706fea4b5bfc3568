package com.cynelia.activity;

import com.cynelia.adapter.ShareActionListener;

/**
 * Maps the four share callbacks onto MainActivity actions: Weibo requests login, QQ requests bind
 * login, Weixin fetches the Weixin user, and mobile opens mobile binding.
 */
final class MainMenuListener implements ShareActionListener {
    final MainActivity activity;

    private MainMenuListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    MainMenuListener(MainActivity mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    @Override
    public final void onWeiboShare()
    {
        activity.requestLogin();
    }

    @Override
    public final void onQqShare()
    {
        activity.requestBindLogin();
    }

    @Override
    public final void onWeixinShare()
    {
        activity.fetchWeixinUser();
    }

    @Override
    public final void onMobileShare()
    {
        activity.openMobileBind();
    }
}
