/*
 * Re-filters the Renren friends adapter as the search text changes, and ignores one change
 * whenever the fragment's searchActive flag is set.
 */
package com.cynelia.invite;

import android.text.Editable;
import android.text.TextWatcher;

final class RenrenListFilterWatcher implements TextWatcher {
    RenrenListFilterWatcher(final RenrenFriendsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final RenrenFriendsListFragment fragment;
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
        // One-shot suppression: the flag is cleared and this change is dropped, so only the next
        // edit reaches the filter.
        if (fragment.searchActive) {
            RenrenFriendsListFragment.setSearchActive(fragment, false);
        } else if (sequence == null || sequence.length() <= 0 || sequence.toString().trim().length() != 0) {
            fragment.adapter.getFilter().filter(sequence);
        }
    }

}
