/*
 * Click handler for TextFragment's finish button: it hides the keyboard and reports onFinishInput
 * to the fragment's listener.
 */
package com.cynelia.activity.additem;

import android.view.View;

import com.cynelia.R;

final class TextFragmentClickListener implements View.OnClickListener {
    
    final TextFragment fragment;

    TextFragmentClickListener(TextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view id are ignored.
        if (id == R.id.finish_edit_text) {
            fragment.hideKeyboard();
            if (fragment.listener != null) {
                fragment.listener.onFinishInput();
            }
        }
    }
}
