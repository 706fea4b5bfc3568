package com.cynelia.data;

import android.app.Activity;

/**
 * Binds a Renren account to the current session through a RenrenLoginManager; see AccountBinder.
 */
public final class RenrenBinder extends AccountBinder {

    public RenrenBinder(Activity activity) {
        super(new RenrenLoginManager(activity));
    }
}
