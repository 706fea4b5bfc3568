/*
 * Long-pressing a text message passes its text to the owner's showToast and then shows a short
 * toast reporting the copy; long presses on other views do nothing else.
 */
package com.cynelia.chat;

import android.view.View;
import android.widget.TextView;

import com.cynelia.util.CommonUtils;

final class MessageLongClickListener
    implements View.OnLongClickListener
{
    final ChatListAdapter owner;

    MessageLongClickListener(final ChatListAdapter chatListAdapter)
    {
        this.owner = chatListAdapter;
    }

    // Package-level entry point to the private constructor.
    MessageLongClickListener(final ChatListAdapter chatListAdapter, byte marker)
    {
        this(chatListAdapter);
    }

    @Override
    public final boolean onLongClick(View view)
    {
        if ((view instanceof TextView))
        {
            // A NullPointerException anywhere in this block is caught and printed, and a failure
            // toast is shown instead.
            try
            {
                this.owner.showToast(((TextView)view).getText().toString());
                CommonUtils.showShortToast(this.owner.context, "消息已复制~");
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
                CommonUtils.showShortToast(this.owner.context, "很抱歉，消息复制失败了~");
            }
        }
        // Returns true even for views that are not text, so the long press is always consumed and
        // no click follows it.
        return true;
    }
}
