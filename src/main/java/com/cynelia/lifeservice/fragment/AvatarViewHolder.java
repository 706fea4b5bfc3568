/*
 * Groups the container, avatar image and badge views of one liker avatar slot; the private
 * constructor means only this class can create one.
 */
package com.cynelia.lifeservice.fragment;

import android.view.View;
import android.widget.ImageView;

final class AvatarViewHolder
{

    public View container;
    public ImageView avatar;
    public View vipBadge;

    private AvatarViewHolder()
    {
    }

}
