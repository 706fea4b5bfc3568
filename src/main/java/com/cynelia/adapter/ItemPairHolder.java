/*
 * Holds the views of one two-item list row: a container, image, name, city, voice-length and price
 * view for each of the left and right halves, kept as the row's tag.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemPairHolder {
    public View leftContainer;
    public ImageView leftImage;
    public TextView leftName;
    public TextView leftCity;
    public TextView leftVoiceLength;
    public TextView leftPrice;
    public View rightContainer;
    public ImageView rightImage;
    public TextView rightName;
    public TextView rightCity;
    public TextView rightVoiceLength;
    public TextView rightPrice;
    
    protected ItemPairHolder() {
    }
}
