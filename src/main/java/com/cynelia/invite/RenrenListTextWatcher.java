/*
 * Re-filters the Renren friends adapter as the watched text changes, skipping exactly one change
 * each time the fragment's searchPending flag is set.
 */
package com.cynelia.invite;

import android.text.Editable;
import android.text.TextWatcher;

final class RenrenListTextWatcher implements TextWatcher {
    RenrenListTextWatcher(final RenrenFriendsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final RenrenFriendsListFragment fragment;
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
        // Clearing the flag here limits the skip to the single change right after it was set; the
        // next change, even an empty one, goes on to the filter.
        if (fragment.searchPending) {
            RenrenFriendsListFragment.setSearchPending(fragment, false);
        } else if (sequence == null || sequence.length() <= 0 || sequence.toString().trim().length() != 0) {
            // whitespace-only input does not change the filter
            fragment.adapter.getFilter().filter(sequence);
        }
    }

}
