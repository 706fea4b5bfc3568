/*
 * Shows a non-cancelable, undimmed, transparent wrap-content dialog whose loading image animates
 * whenever the window gains focus. The persistent flag decides whether touches outside pass to the
 * windows behind and whether back closes the dialog; both apply only when it is false.
 * onBackPressed notifies the optional BackPressedListener in every case.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cynelia.R;

public final class LoadingDialog extends Dialog {

    private BackPressedListener callback;
    private boolean persistent = false;

    public LoadingDialog(Context context) {
        super(context, R.style.ProgressWindowTheme);
    }

    public final void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_another_dialog);
        applyWindowFlags();
        setCancelable(false);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The loadingImg view must hold an AnimationDrawable, or the cast throws.
            startAnimation();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void startAnimation() {
        ImageView imageView = (ImageView) findViewById(R.id.loadingImg);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public final void onBackPressed() {
        // Because onCreate made the dialog non-cancelable, this super call does not close it; only
        // the explicit dismiss below does, and only when not persistent.
        super.onBackPressed();
        if (!persistent) {
            dismiss();
        }
        if (callback != null) {
            callback.onBackPressed2();
        }
    }

    private void applyWindowFlags() {
        // window full light
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        w.setBackgroundDrawable(new ColorDrawable(0));
        // Read only during onCreate, so setPersistent must be called before the dialog is first
        // shown to affect touch handling.
        if (!persistent) {
            w.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void setCallback(BackPressedListener callback) {
        this.callback = callback;
    }

}
