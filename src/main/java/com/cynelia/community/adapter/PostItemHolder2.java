/*
 * Caches the views of one reply list row: the title, four action rows, the more-replies link, the
 * header views and the sub-reply row holders.
 */
package com.cynelia.community.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*view holder of a reply list item*/
final class PostItemHolder2 {
    public static final int MAX_SUB_REPLIES = 3;

    public TextView titleText;

    public View firstRow;
    public View secondRow;
    public View thirdRow;
    public View fourthRow;

    public TextView moreText;

    public ReplyHeaderHolder headerHolder;

    /**
     * Starts empty; PostReplyAdapter adds exactly three holders in first-to-third order, and
     * bindSubReplies reads them by index 0 to 2.
     */
    public List<SubReplyHolder> subReplyHolders = new ArrayList<SubReplyHolder>(MAX_SUB_REPLIES);
}
