package com.cynelia.activity;

import com.cynelia.adapter.ShareActionListener;

/**
 * Routes each share choice to its own MainActivity accessor. The byte argument of the package
 * constructor is ignored.
 */
final class MainMenuListener implements ShareActionListener {
    final MainActivity activity;

    private MainMenuListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    MainMenuListener(MainActivity mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    @Override
    public final void onWeiboShare()
    {
        MainActivity.access$4300(activity);
    }

    @Override
    public final void onQqShare()
    {
        MainActivity.access$4400(activity);
    }

    @Override
    public final void onWeixinShare()
    {
        MainActivity.access$4700(activity);
    }

    @Override
    public final void onMobileShare()
    {
        MainActivity.access$4600(activity);
    }
}
