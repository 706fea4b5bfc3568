/*
 * Holds the views of one reply row, so PostReplyAdapter looks each up only once per inflated row.
 */
package com.cynelia.community.postdetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ReplyViewHolder {
    public ImageView avatar;

    public View vipBadge;

    public TextView nickName;

    public View ownerBadge;

    public TextView timeText;

    public TextView quoteText;

    public TextView contentText;

    public TextView sourceText;

    public View replyButton;

    public View imageContainer;

    /**
     * Exactly four slots; the adapter fills them and bindImages shows at most this many images.
     */
    public ImageView[] images = new ImageView[4];
}
