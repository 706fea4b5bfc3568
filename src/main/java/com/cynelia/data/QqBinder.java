package com.cynelia.data;

import android.app.Activity;

/**
 * Binds a QQ account to the current session through a QqLoginManager; see AccountBinder.
 */
public final class QqBinder extends AccountBinder {

    public QqBinder(Activity activity) {
        super(new QqLoginManager(activity));
    }
}
