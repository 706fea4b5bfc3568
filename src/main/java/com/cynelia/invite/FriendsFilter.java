/*
 * Narrows the fragment's contacts to entries whose value contains the query, ignoring case under
 * the default locale. performFiltering builds the result list off the UI thread, then
 * publishResults swaps it into the adapter and triggers a redraw.
 */
package com.cynelia.invite;

import android.widget.Filter;

import com.cynelia.data.mode.FlagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FriendsFilter extends Filter {
    FriendsFilter(final FriendsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    final FriendsAdapter adapter;
    @Override
    protected final FilterResults performFiltering(final CharSequence cs) {
        final FilterResults results = new FilterResults();
        final ArrayList<FlagInfo> filtered = new ArrayList<FlagInfo>();
        // A null or empty query hands back the fragment's contacts list itself, restoring every
        // row.
        if (cs == null || cs.length() == 0) {
            results.values = adapter.fragment.contacts;
            return results;
        } else {
            final String query = cs.toString().toLowerCase(Locale.getDefault());
            for (int index = 0; index < adapter.fragment.contacts.size(); index++) {
                final FlagInfo flagInfo = (FlagInfo) adapter.fragment.contacts.get(index);
                // For example, the query "AN" becomes "an" and matches the value "Plan" but not
                // "Pal".
                if (flagInfo.value.toLowerCase(Locale.getDefault()).contains(query.toString())) {
                    filtered.add(flagInfo);
                }
            }
            results.values = filtered;
            return results;
        }
    }

    @Override
    protected final void publishResults(final CharSequence cs, final FilterResults filterResults) {
        adapter.items = (List) filterResults.values;
        adapter.notifyDataSetChanged();
    }

}
