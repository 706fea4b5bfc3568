/*
 * An EditText that reports the back key to an ActionCallback before the input method gets to
 * handle it.
 */
package com.cynelia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 文字类型输入框拦击back键的EditText
 */
public class EditTextCatchBackEvent extends EditText {

    private ActionCallback backListener;

    public EditTextCatchBackEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextCatchBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCatchBackEvent(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back fires the callback, so one press calls onDismiss once instead of
        // on both down and up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (backListener != null) {
                backListener.onDismiss(); // 按返回键收起键盘
            }
        }
        // Returning false lets the back key go on to the input method and to normal handling.
        return false;
    }

    public final void setBackListener(ActionCallback listener) {
        this.backListener = listener;
    }
}
