/*
 * Holds one sub-reply row's root view and its nickname, time, content and zone button views.
 */
package com.cynelia.community.adapter;

import android.view.View;
import android.widget.TextView;

final class SubReplyHolder {
    public View rowView;
    public TextView nickText;
    public TextView timeText;
    public TextView contentText;
    public TextView replyButton;
}
