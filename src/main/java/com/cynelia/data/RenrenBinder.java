package com.cynelia.data;

import android.app.Activity;
import android.content.Intent;

/**
 * Binds a Renren account to the current session from the settings screen. It runs a
 * RenrenLoginManager, which sends the stored session along and so binds instead of logging in; the
 * manager's messages go to listener.
 */
public final class RenrenBinder implements LoginMessageListener {
    /**
     * True from start until the attempt's closing message.
     */
    public boolean running = false;
    public MessageListener listener;
    private final RenrenLoginManager manager;

    public RenrenBinder(Activity activity) {
        this.manager = new RenrenLoginManager(activity);
        this.manager.setMessageListener(this);
    }

    public final void start() {
        this.running = true;
        this.manager.login();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.manager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each message closes an attempt: the bind succeeded, the server refused it, or the platform
     * login failed.
     */
    @Override
    public final void onTextEntered(String message) {
        this.running = false;
        if (this.listener != null) {
            this.listener.showMessage(message);
        }
    }
}
