package com.cynelia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.dialog.PushDialogFactory;

/**
 * Adds the push handling that XJYActivity has built in: a receiver registered in onCreate for the
 * return-home, new-message and app-foreground actions, a single push dialog, and title-bar helpers
 * bound to XJYReturnHome click listeners. A broadcast reaching handleBroadcast while not paused
 * shows the push dialog and is aborted; onDestroy unregisters the receiver and dismisses the
 * dialog.
 */
public class XJYReturnHomeFragmentActivity extends XJYFragmentActivity {
    BroadcastReceiver returnHomeReceiver;
    /**
     * The only push dialog kept; each showPushDialog dismisses it before replacing it.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        returnHomeReceiver = new XJYReturnHomeReceiver(this);
        IntentFilter intentfilter = new IntentFilter("com.cynelia.return_home");
        intentfilter.addAction("com.cynelia.notify_new_msg");
        intentfilter.addAction("com.cynelia.app_foreground");
        registerReceiver(returnHomeReceiver, intentfilter);
    }

    private void registerReturnHomeReceiver()
    {
        returnHomeReceiver = new XJYReturnHomeReceiver(this);
        IntentFilter intentfilter = new IntentFilter("com.cynelia.return_home");
        intentfilter.addAction("com.cynelia.notify_new_msg");
        intentfilter.addAction("com.cynelia.app_foreground");
        registerReceiver(returnHomeReceiver, intentfilter);
    }

    // Called from the broadcast receiver, which lives in its own class.
    static void access$2400(XJYReturnHomeFragmentActivity activity, Intent intent)
    {
        activity.handleBroadcast(intent);
    }

    void handleBroadcast(Intent intent)
    {
        // isPaused is the base-class flag set in onPause; while paused the broadcast is left
        // untouched.
        if(!isPaused)
        {
            showPushDialog(intent);
            if(returnHomeReceiver != null)
                returnHomeReceiver.abortBroadcast();
        }
    }

    protected void showPushDialog(Intent intent)
    {
        // The previous dialog is dismissed before PushDialogFactory builds the next, so only one
        // shows at a time.
        if(dialog != null)
            dialog.dismiss();
        dialog = PushDialogFactory.show(this, intent);
    }

    protected void sendReturnHome()
    {
        Intent intent = new Intent("com.cynelia.return_home");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy()
    {
        // Unlike XJYActivity, super.onDestroy runs first, so isDestroyed is already true and the
        // base dialogs and toast are gone before the receiver is unregistered.
        super.onDestroy();
        if(returnHomeReceiver != null)
        {
            unregisterReceiver(returnHomeReceiver);
            // Nulled after unregistering so handleBroadcast no longer aborts through it.
            returnHomeReceiver = null;
        }
        if(dialog != null)
            dialog.dismiss();
    }

    public final void setTitle(String s)
    {
        // Looked up on each call and skipped when the layout has no title view, whereas
        // XJYActivity caches the view and does not check for null.
        TextView textview = (TextView)findViewById(R.id.title_view);
        if(textview != null)
            textview.setText(s);
    }

    protected final void bindBackButton()
    {
        // The back view must exist in the current layout; its click goes to
        // XJYReturnHomeClickListener.
        findViewById(0x7f06032d).setOnClickListener(new XJYReturnHomeClickListener(this));
    }

    private void attachBackListener(int i)
    {
        findViewById(0x7f06032d).setOnClickListener(new XJYReturnHomeClickListener(this));
    }

    protected void closeActivity()
    {
        finish();
    }

    protected final void bindRightButton()
    {
        findViewById(0x7f06036a).setOnClickListener(new XJYReturnHomeActionClickListener(this));
    }

    public final void setActionText(String s)
    {
        // No null check: the current layout must contain the action view.
        TextView textview = (TextView)findViewById(0x7f0600c9);
        textview.setText(s);
        textview.setOnClickListener(new XJYReturnHomeSecondClickListener(this));
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void reload()
    {
    }
}
