/*
 * Holds the views of one row's primary item plus actionView, the right-hand container that
 * TwoColumnMixedAdapter wires for clicks.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemRowHolder {
    public View container;
    public ImageView image;
    public TextView voiceLength;
    public TextView name;
    public TextView city;
    public TextView price;
    public View actionView;
    
    ItemRowHolder() {
    }
}
