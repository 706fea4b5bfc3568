/*
 * Re-filters the list adapter as the watched text changes, skipping a single change each time the
 * fragment's searchPending flag is set.
 */
package com.cynelia.invite;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneListTextWatcher implements TextWatcher {
    PhoneListTextWatcher(final PhoneListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final PhoneListFragment fragment;
    @Override
    public final void afterTextChanged(final Editable editable) {
        
    }

    @Override
    public final void beforeTextChanged(final CharSequence sequence, final int before, 
            final int after, final int count) {
        
    }

    @Override
    public final void onTextChanged(final CharSequence sequence, final int before, 
            final int after, final int count) {
        // The flag is cleared here, so only the one change after it was set is ignored; the next
        // change, even an empty one, is handled normally.
        if (fragment.searchPending) {
            PhoneListFragment.setSearchPending(fragment, false);
        } else if (sequence == null || sequence.length() <= 0 || sequence.toString().trim().length() != 0) {
            // whitespace-only input does not change the filter
            fragment.adapter.getFilter().filter(sequence);
        }
    }

}
