/*
 * Key listener for AddItemFirstActivity that treats Enter or D-pad down as a request to move on.
 * With input present it hides the keyboard and opens the second step; otherwise it shows a short
 * toast.
 */
package com.cynelia.activity.additem;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

final class EnterKeyListener implements View.OnKeyListener {
    
    final AddItemFirstActivity activity;

    EnterKeyListener(AddItemFirstActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        String message = "Keycode: " + keyCode;
        if (event != null) {
            message += "Event: " + event.getAction();
        }

        // A null event counts as a release, and a real event matches only on ACTION_UP, so one key
        // press triggers this once.
        if ((keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
            boolean hasText = activity.hasInputText();
            
            if (hasText) {
                activity.hideKeyboard();
                activity.startSecondActivity();
            } else {
                Toast.makeText(activity, "请输入物品描述", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false leaves the key event unconsumed, so the view's default handling still
        // runs.
        return false;
    }
}
