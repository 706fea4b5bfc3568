/*
 * Adds the second item's image and text views to the one-item row holder, for rows showing two
 * items.
 */
package com.cynelia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NormalItemHolder extends ItemRowHolder {
    public ImageView image2;
    public TextView voiceLength2;
    public TextView name2;
    public TextView city2;
    public TextView price2;
    
    NormalItemHolder() {
    }
}
