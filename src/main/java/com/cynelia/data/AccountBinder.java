package com.cynelia.data;

import android.content.Intent;

/**
 * Binds a platform account to the current session from the settings screen (QqBinder, SinaBinder,
 * RenrenBinder). It runs the platform's login manager, which sends the stored session along and so
 * binds instead of logging in; the manager's messages go to listener.
 */
public abstract class AccountBinder implements LoginMessageListener {
    /**
     * Set when the screen goes away; later messages are dropped.
     */
    public boolean cancelled = false;
    /**
     * True from start until the attempt's closing message.
     */
    public boolean running = false;
    public MessageListener listener;
    private final AbstractLoginManager manager;

    protected AccountBinder(AbstractLoginManager manager) {
        this.manager = manager;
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
        if (!this.cancelled && this.listener != null) {
            this.listener.showMessage(message);
        }
    }
}
