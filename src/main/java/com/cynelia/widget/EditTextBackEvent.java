package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextBackEvent extends EditText {
    private SimpleCallback backListener;

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sees keys before the keyboard does. Every key event is passed on to the default handling, so
     * the keyboard still handles back itself.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key release triggers the callback, giving one call per press.
            if (event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
                String text = getText().toString();
                backListener.onRecordStart();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * 设置返回键监听函数
     */
    public final void setOnBackListener(SimpleCallback listener) {
        this.backListener = listener;
    }
}
