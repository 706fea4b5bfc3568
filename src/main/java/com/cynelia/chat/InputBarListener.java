/*
 * Input bar callbacks: the hooks from TextFragmentListener plus focus-change and hide
 * notifications.
 */
package com.cynelia.chat;

import android.view.View;

import com.cynelia.activity.additem.TextFragmentListener;

public interface InputBarListener extends TextFragmentListener {

    void onFocusChanged(View view, boolean hasFocus);

    void onHide();

}
