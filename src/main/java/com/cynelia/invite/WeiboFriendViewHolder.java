/*
 * Caches the four child views of one friend row so getView avoids repeated findViewById lookups.
 */
package com.cynelia.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class WeiboFriendViewHolder {
	public TextView nameView;
	public ImageView avatarView;
	public ImageView checkIcon;
	public View invitedView;
}
