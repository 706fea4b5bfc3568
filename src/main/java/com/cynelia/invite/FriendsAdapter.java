/*
 * Binds the fragment's contacts, a list of FlagInfo entries, to list rows and tracks which rows
 * are selected. items starts as the fragment's contacts. FriendsFilter later replaces it with
 * either that same list or a filtered subset, so every index passed in refers to the rows
 * currently shown. A filtered list holds the same FlagInfo objects as the full one, so checked
 * flags set here survive a change of query. Entries whose visible flag is set are drawn as
 * dividers with no selection icon.
 */
package com.cynelia.invite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.FlagInfo;

import java.util.List;

final class FriendsAdapter extends BaseAdapter implements Filterable {
    FriendsAdapter(final PhoneListFragment fragment) {
        super();
        this.fragment = fragment;
        this.items = fragment.contacts;
    }

    final PhoneListFragment fragment;
    /**
     * Rows currently shown. It is reassigned by FriendsFilter.publishResults, and getCount reports
     * zero rows when it is null.
     */
    List items;
    /**
     * Writes the checked flag on the shared FlagInfo, so the full list sees it too; the row icon
     * changes only when getView binds that row again.
     */
    public final void setSelected(final int index, final boolean selected) {
        ((FlagInfo) items.get(index)).checked = selected;
    }
    
    public final boolean isSelected(final int index) {
        return ((FlagInfo) items.get(index)).checked;
    }
    
    public final boolean isDivider(final int index) {
        return ((FlagInfo) items.get(index)).visible;
    }
    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(final int index) {
        return null;
    }

    @Override
    public final long getItemId(final int index) {
        return 0L;
    }

    @Override
    public final View getView(final int index, final View convertView, final ViewGroup parent) {
        View contactView;
        ViewHolder viewHolderInner;
        // Only a new row is inflated and searched for its child views; the holder stored as the
        // plain tag is reused on every later bind of a recycled row.
        if (convertView == null) {
            contactView = fragment.inflater.inflate(R.layout.invite_friends_item, null);
            viewHolderInner = new ViewHolder();
            viewHolderInner.titleView = (TextView) contactView.findViewById(R.id.star_manage_name);
            viewHolderInner.subtitleView = (TextView) contactView.findViewById(R.id.star_manage_phone);
            viewHolderInner.iconView = (ImageView) contactView.findViewById(R.id.star_manage_cb);
            viewHolderInner.divider = contactView.findViewById(R.id.header_tag);
            contactView.setTag(viewHolderInner);
        } else {
            contactView = convertView;
            viewHolderInner = (ViewHolder) contactView.getTag();
        }
        // The position is stored on every bind, not only on inflation, so a recycled row never
        // keeps the position of its earlier use.
        contactView.setTag(R.id.star_favorite_poi, index);
        final FlagInfo flagInfo = (FlagInfo) items.get(index);
        viewHolderInner.titleView.setText(flagInfo.value);
        viewHolderInner.subtitleView.setText(flagInfo.name);
        // Each branch sets both visibilities because a recycled row may still show the other row
        // kind's state.
        if (flagInfo.visible) {
            viewHolderInner.iconView.setVisibility(View.GONE);
            viewHolderInner.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolderInner.iconView.setVisibility(View.VISIBLE);
            viewHolderInner.divider.setVisibility(View.GONE);
            viewHolderInner.iconView.setSelected(flagInfo.checked);
        }
        return contactView;
    }

    @Override
    public final Filter getFilter() {
        return new FriendsFilter(this);
    }

}
