package com.cynelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.dialog.PushDialogFactory;
import com.cynelia.widget.BackPressedListener;
import com.cynelia.widget.LoadingDialog;

/**
 * Base Activity that tracks paused and destroyed state, owns lazily built loading, progress and
 * push dialogs, and binds the shared title-bar views. From onCreate to onDestroy it keeps a
 * broadcast receiver registered for the return-home, new-message and app-foreground actions;
 * intents reaching handleBroadcast show a push dialog and are aborted only while the activity is
 * not paused. onDestroy marks the activity destroyed before dismissing dialogs and unregistering,
 * so the popup helpers stop acting during teardown.
 */
public class XJYActivity extends Activity implements BackPressedListener {
    /**
     * Current push dialog; each showPushDialog dismisses it before replacing it.
     */
    private Dialog dialog = null;
    boolean isPaused = false;
    /**
     * Public and set first in onDestroy, so code holding the activity can skip work during and
     * after teardown.
     */
    public boolean isDestroyed = false;
    /**
     * True between showPopup and hidePopup; read only by isMenuShowing.
     */
    private boolean menuShowing = false;
    BroadcastReceiver returnHomeReceiver;
    private LoadingDialog loadingPopup;
    private ProgressDialog progressDialog;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        isDestroyed = false;
        returnHomeReceiver = new XJYReceiver(this);
        IntentFilter intentfilter = new IntentFilter("com.cynelia.return_home");
        intentfilter.addAction("com.cynelia.notify_new_msg");
        intentfilter.addAction("com.cynelia.app_foreground");
        registerReceiver(returnHomeReceiver, intentfilter);
    }

    public final void setTitle(String s)
    {
        // The title view is looked up once and cached; the layout set by setContentView must
        // contain R.id.title_view before the first call, or setText runs on null.
        if(titleView == null)
            titleView = (TextView)findViewById(R.id.title_view);
        titleView.setText(s);
    }

    protected final void bindBackButton()
    {
        // The current layout must contain this view, else findViewById returns null; its click
        // goes to XJYFinishClickListener.
        findViewById(0x7f06032d).setOnClickListener(new XJYFinishClickListener(this));
    }

    protected final void bindRightButton()
    {
        findViewById(0x7f06036a).setOnClickListener(new XJYMenuClickListener(this));
    }

    protected final void setActionText(String s)
    {
        TextView textview = (TextView)findViewById(0x7f0600c9);
        textview.setText(s);
        // Sets the label and gives the view an XJYRetryClickListener bound to this activity.
        textview.setOnClickListener(new XJYRetryClickListener(this));
    }

    /**
     * Empty by default; the browser subclasses override it to reload their WebView.
     */
    protected void reload()
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isPaused = false;
    }

    public final void finishDelayed()
    {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; XJYFinishRunnable runs 1500 ms later.
        Handler handler = new Handler();
        XJYFinishRunnable xjyfinishrunnable = new XJYFinishRunnable(this);
        handler.postDelayed(xjyfinishrunnable, 1500L);
    }

    private void registerReturnHomeReceiver()
    {
        returnHomeReceiver = new XJYReceiver(this);
        IntentFilter intentfilter = new IntentFilter("com.cynelia.return_home");
        intentfilter.addAction("com.cynelia.notify_new_msg");
        intentfilter.addAction("com.cynelia.app_foreground");
        registerReceiver(returnHomeReceiver, intentfilter);
    }

    // Called from the broadcast receiver, which lives in its own class.
    static void access$3200(XJYActivity activity, Intent intent)
    {
        activity.handleBroadcast(intent);
    }

    void handleBroadcast(Intent intent)
    {
        // While paused the broadcast is left alone; abortBroadcast only has effect on ordered
        // broadcasts, where it keeps lower-priority receivers from getting it.
        if(!isPaused)
        {
            showPushDialog(intent);
            if(returnHomeReceiver != null)
                returnHomeReceiver.abortBroadcast();
        }
    }

    protected void showPushDialog(Intent intent)
    {
        // Only one push dialog is kept: the previous is dismissed before PushDialogFactory builds
        // the next.
        if(dialog != null)
            dialog.dismiss();
        dialog = PushDialogFactory.show(this, intent);
    }

    protected final void sendReturnHome()
    {
        // Goes to every receiver registered for the return-home action, including this activity's
        // own.
        Intent intent = new Intent("com.cynelia.return_home");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy()
    {
        // Set before any dismissal and before super.onDestroy, so showPopup and hidePopup called
        // during teardown do nothing.
        isDestroyed = true;
        if(loadingPopup != null)
            loadingPopup.dismiss();
        if(progressDialog != null)
            progressDialog.dismiss();
        if(returnHomeReceiver != null)
        {
            unregisterReceiver(returnHomeReceiver);
            // Nulled after unregistering so handleBroadcast no longer aborts through it.
            returnHomeReceiver = null;
        }
        if(dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed2()
    {
        finish();
    }

    protected final boolean isDestroyedFlag()
    {
        return isDestroyed;
    }

    /**
     * Builds the loading dialog on first use with this activity as its callback and reuses it
     * afterwards; does nothing once destroyed.
     */
    public final void showPopup()
    {
        if(!isDestroyed)
        {
            if(loadingPopup == null)
            {
                loadingPopup = new LoadingDialog(this);
                loadingPopup.setCallback(this);
            }
            loadingPopup.show();
            menuShowing = true;
        }
    }

    private void ensurePopup()
    {
        if(loadingPopup == null)
        {
            loadingPopup = new LoadingDialog(this);
            loadingPopup.setCallback(this);
        }
    }

    /**
     * Once destroyed the whole body is skipped, so menuShowing keeps its last value.
     */
    public final void hidePopup()
    {
        if(!isDestroyed)
        {
            if(loadingPopup != null)
                loadingPopup.dismiss();
            menuShowing = false;
        }
    }

    public final void showProgress(String s)
    {
        // Built once, cancellable by back but not by touches outside, with progress style 0
        // (spinner); later calls only change the message and show it again.
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(0);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(s);
        progressDialog.show();
    }

    public final void hideProgress()
    {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    private boolean isMenuShowing()
    {
        return menuShowing;
    }

    /**
     * Returns the activity itself, for listeners that need a Context.
     */
    public final Context getContext()
    {
        return this;
    }
}
