/*
 * Caches a provider row's three text views; stored as the row's default tag.
 */
package com.cynelia.lifeservice.adapter;

import android.widget.TextView;

final class ServiceViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView note;
}
