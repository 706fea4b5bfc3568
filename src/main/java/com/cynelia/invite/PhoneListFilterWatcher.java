/*
 * Re-filters the list adapter as the search text changes, and skips a change whenever the
 * fragment's hasSearchText flag is set.
 */
package com.cynelia.invite;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneListFilterWatcher implements TextWatcher {
    PhoneListFilterWatcher(final PhoneListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final PhoneListFragment fragment;
    @Override
    public final void afterTextChanged(final Editable editable) {
        
    }

    @Override
    public final void beforeTextChanged(final CharSequence sequence, final int start, 
            final int count, final int after) {
        
    }

    @Override
    public final void onTextChanged(final CharSequence sequence, final int start, 
            final int before, final int count) {
        // One-shot suppression: the flag is cleared and this change is not filtered, so the next
        // edit filters normally.
        if (fragment.hasSearchText) {
            PhoneListFragment.setHasSearchText(fragment, false);
            return;
        }
        // Null, empty, or any text with a non-space character is filtered; text of only spaces,
        // such as "  ", leaves the current rows.
        if (sequence == null || sequence.length() <= 0 || sequence.toString().trim().length() != 0) {
            fragment.adapter.getFilter().filter(sequence);
        }
    }

}
