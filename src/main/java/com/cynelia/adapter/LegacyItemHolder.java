/*
 * Holds views for two items in one row: the first item's container, image and text views, then the
 * second item's image and text views, with no second container.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class LegacyItemHolder {
    public View container;
    public ImageView image;
    public TextView voiceLength;
    public TextView name;
    public TextView city;
    public TextView price;
    public ImageView secondImage;
    public TextView secondVoiceLength;
    public TextView secondName;
    public TextView secondCity;
    public TextView secondPrice;
    
    LegacyItemHolder() {
    }
}
