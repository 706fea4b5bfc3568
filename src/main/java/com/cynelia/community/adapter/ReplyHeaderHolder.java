package com.cynelia.community.adapter;

import android.widget.TextView;

/*header view of the user's own reply: quote, content and zone button*/
final class ReplyHeaderHolder {
    /**
     * Holds the quote text and is hidden when the quote is empty.
     */
    public TextView quoteText;
    public TextView timeText;
    /**
     * Shows the zone name; its plain tag is noneTag.
     */
    public TextView replyButton;
}
