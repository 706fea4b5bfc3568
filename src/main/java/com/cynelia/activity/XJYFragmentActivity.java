package com.cynelia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.cynelia.util.CommonUtils;
import com.cynelia.widget.BackPressedListener;
import com.cynelia.widget.LoadingDialog;

/**
 * Base FragmentActivity that records paused, stopped and destroyed state and owns a lazily built
 * loading dialog, progress dialog and a single reused toast, all released in onDestroy. Unlike
 * XJYActivity it registers no broadcast receiver; XJYReturnHomeFragmentActivity adds one. Back
 * presses go through closeSelf, which subclasses may override, and finishDelayed posts
 * XJYFragmentFinishRunnable 1500 ms later.
 */
public abstract class XJYFragmentActivity extends FragmentActivity implements BackPressedListener {
    /**
     * Set first in onDestroy, so showLoadingPopup and hideLoading do nothing during teardown.
     */
    public boolean isDestroyed = false;
    protected boolean isPaused = false;
    private LoadingDialog loadingPopup;
    private ProgressDialog progressDialog;
    /**
     * True from onStop until the next onStart.
     */
    boolean isStopped = false;
    /**
     * One toast reused by the helpers so each new message goes through the same toast; cancelled
     * and nulled in onDestroy.
     */
    public Toast toast;

    /**
     * Called by onBackPressed2; the default only finishes.
     */
    protected void closeSelf()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        isDestroyed = false;
    }

    @Override
    protected void onDestroy()
    {
        isDestroyed = true;
        if(loadingPopup != null)
            loadingPopup.dismiss();
        if(progressDialog != null)
            progressDialog.dismiss();
        if(toast != null)
        {
            toast.cancel();
            toast = null;
        }
        super.onDestroy();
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

    @Override
    protected void onStart()
    {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop()
    {
        // Set before super.onStop, so work triggered during the stop already sees it.
        isStopped = true;
        super.onStop();
    }

    protected final boolean isStoppedFlag()
    {
        return isStopped;
    }

    public void finishDelayed()
    {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        Handler handler = new Handler();
        XJYFragmentFinishRunnable xjyfragmentfinishrunnable = new XJYFragmentFinishRunnable(this);
        handler.postDelayed(xjyfragmentfinishrunnable, 1500L);
    }

    @Override
    public void onBackPressed2()
    {
        closeSelf();
    }

    public final boolean isPausedFlag()
    {
        return isPaused;
    }

    public final boolean isDestroyedFlag()
    {
        return isDestroyed;
    }

    private void showShortToast(String s)
    {
        if(toast == null)
        {
            // The toast CommonUtils returns is kept for reuse by later calls.
            toast = CommonUtils.showShortToast(this, s);
        } else
        {
            toast.setText(s);
            // Duration 0 is Toast.LENGTH_SHORT and 1 is LENGTH_LONG; the reused toast takes
            // whichever the latest call set.
            toast.setDuration(0);
            toast.show();
        }
    }

    protected final void showLongToast(String s)
    {
        if(toast == null)
        {
            toast = CommonUtils.showLongToast(this, s);
        } else
        {
            toast.setText(s);
            toast.setDuration(1);
            toast.show();
        }
    }

    public void showLoading()
    {
        // Non-persistent by default; showLoadingPopup(true) asks for a persistent dialog, an
        // effect handled inside LoadingDialog.
        showLoadingPopup(false);
    }

    protected final void showLoadingPopup(boolean flag)
    {
        if(!isDestroyed)
        {
            if(loadingPopup == null)
            {
                loadingPopup = new LoadingDialog(this);
                loadingPopup.setCallback(this);
            }
            // Set on every show, since the reused dialog would otherwise keep the previous call's
            // value.
            loadingPopup.setPersistent(flag);
            loadingPopup.show();
        }
    }

    public void hideLoading()
    {
        if(!isDestroyed)
        {
            // Only dismisses and keeps the dialog, so the next show reuses it.
            if(loadingPopup != null)
                loadingPopup.dismiss();
        }
    }

    protected final void showProgress(String s)
    {
        // Same setup as in XJYActivity: built once, spinner style 0, cancellable by back but not
        // by touches outside.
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

    protected final void hideProgress()
    {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Not final here, unlike XJYActivity, so subclasses may override it.
     */
    public Context getContext()
    {
        return this;
    }
}
