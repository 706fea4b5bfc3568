package com.cynelia.data;

import android.app.Activity;

/**
 * Binds a Sina Weibo account to the current session through a SinaLogin; see AccountBinder.
 */
public final class SinaBinder extends AccountBinder {

    public SinaBinder(Activity activity) {
        super(new SinaLogin(activity));
    }
}
