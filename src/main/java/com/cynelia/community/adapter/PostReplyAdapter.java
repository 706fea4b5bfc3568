/*
 * Shows each MyReplyInfo as a list row: a title, the reply with its optional quote and zone
 * button, up to three sub-replies and a link to the rest. getView builds a row with
 * createItemView, which caches its child views in a PostItemHolder2 kept as the row's tag.
 * bindItem then fills that holder from the item at the position. Items come from the
 * ReplyPageLoader bound in the constructor. Clickable children carry the row position under the
 * R.id.position_obj key or as their plain tag, and onClick reads those tags back to open a zone
 * list or the all-replies screen; openPost opens the post detail for a position.
 */
package com.cynelia.community.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.AllTheReplyActivity;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.mode.community.MyReplyInfo;
import com.cynelia.data.mode.community.PostReply;
import com.cynelia.data.mode.community.ReplyViews;

import java.util.List;

public final class PostReplyAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Filled with the number of replies beyond the three shown, so a total of 7 puts 4 into the
     * text.
     */
    private static final String otherRepliesFormat = "其他%s条回复";

    /**
     * Plain-tag value on the header zone button; sub-reply buttons use slot indices 0 to 2, so a
     * negative value cannot clash with them.
     */
    private final int noneTag = -100;

    private Context context;
    private LayoutInflater inflater;


    public PostReplyAdapter(Context ctx) {
        super();
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
        // getItem results are cast to MyReplyInfo everywhere in this class, so this loader must
        // supply items of that type.
        bindDataSet(new ReplyPageLoader());
    }

    /**
     * Opens the detail screen for the post of the reply at this position, passing its post id and
     * topPost value; it does nothing when no item is loaded there.
     */
    public final void openPost(int position) {
        MyReplyInfo info = (MyReplyInfo) getItem(position);
        if (info != null) {
            PostDetailActivity.start(info.myReply.postId, info.myReply.topPost,
                    context);
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        /*check load*/
        checkLoadPosition(position);
        // Only a null convertView builds a new row; a recycled view already holds the
        // PostItemHolder2 tag that bindItem casts and uses.
        if (view == null) {
            /*init views*/
            view = this.createItemView();
        }
        // A missing field in one item's data stops binding there without crashing the list. A
        // fresh, unbound view is returned instead, so no earlier content or click tags remain.
        try {
            /*bind data*/
            bindItem(view, position);
        } catch (NullPointerException e) {
            e.printStackTrace();
            view = this.createItemView();
        }
        return view;
    }


    /*create views*/
    private View createItemView() {
        // Inflating with a null root means the layout_ attributes of the layout's root element are
        // not applied.
        View view = inflater.inflate(R.layout.task_reply_item2, null);
        PostItemHolder2 holder = new PostItemHolder2();

        holder.titleText = (TextView) view.findViewById(R.id.text_title);
        holder.firstRow = view.findViewById(R.id.first_row);
        holder.secondRow = view.findViewById(R.id.second_row);
        holder.thirdRow = view.findViewById(R.id.third_row);
        holder.fourthRow = view.findViewById(R.id.fourth_row);

        holder.moreText = (TextView) view.findViewById(R.id.more_text);
        // The more link and every reply button share this adapter as listener, and onClick tells
        // them apart by view id.
        holder.moreText.setOnClickListener(this);

        /*init reply header*/
        initHeaderHolder(view, holder);
        /*init sub replies*/
        initSubReplyHolders(view, holder);
        // The holder uses the plain tag slot, while bindItem stores the position under the
        // R.id.position_obj key, a separate slot, so the two coexist.
        view.setTag(holder);
        return view;
    }

    /**
     * Header children are looked up inside reply_header, not the whole row, because the sub-reply
     * rows reuse the ids text_content and reply_button, and a lookup on the row could return one
     * of theirs.
     */
    private void initHeaderHolder(View parentView, PostItemHolder2 holder) {
        /*init reply header*/
        View v = parentView.findViewById(R.id.reply_header);
        holder.headerHolder = new ReplyHeaderHolder();
        holder.headerHolder.quoteText = (TextView) v
                .findViewById(R.id.reply_quote_text);
        holder.headerHolder.timeText = (TextView) v.findViewById(R.id.text_content);
        holder.headerHolder.replyButton = (TextView) v
                .findViewById(R.id.reply_button);
        holder.headerHolder.replyButton.setOnClickListener(this);
    }

    /**
     * Adds three holders in first, second, third order, which is the order bindSubReplies indexes
     * and the count MAX_SUB_REPLIES it loops over.
     */
    private void initSubReplyHolders(View parentView, PostItemHolder2 holder) {
        SubReplyHolder subReply = new SubReplyHolder();
        initSubReplyHolder(parentView.findViewById(R.id.first_reply_item), subReply);
        holder.subReplyHolders.add(subReply);

        subReply = new SubReplyHolder();
        initSubReplyHolder(parentView.findViewById(R.id.second_reply_item), subReply);
        holder.subReplyHolders.add(subReply);

        subReply = new SubReplyHolder();
        initSubReplyHolder(parentView.findViewById(R.id.third_reply_item), subReply);
        holder.subReplyHolders.add(subReply);
    }

    /**
     * The row root is kept so the whole sub-reply row can be hidden at once; the reply button is
     * wired to this adapter.
     */
    private void initSubReplyHolder(View parentView, SubReplyHolder holder) {
        holder.rowView = parentView;
        holder.nickText = (TextView) parentView.findViewById(R.id.nick_text);
        holder.timeText = (TextView) parentView.findViewById(R.id.time_text);
        holder.contentText = (TextView) parentView.findViewById(R.id.text_content);
        holder.replyButton = (TextView) parentView.findViewById(R.id.reply_button);
        holder.replyButton.setOnClickListener(this);
    }

    /*bind data*/
    private void bindItem(View view, int position) {
        MyReplyInfo info = (MyReplyInfo) getItem(position);
        // When no item is loaded at this position, nothing is rebound and the view is returned as
        // it is.
        if (info != null) {
            // The row's own position tag; the clickable children get separate copies that the
            // click handlers read.
            view.setTag(R.id.position_obj, position);
            PostItemHolder2 holder = (PostItemHolder2) view.getTag();

            /*title bar*/
            PostReply myReply = info.myReply;
            holder.titleText.setText(ReplyViews.formatFloor(myReply.floorNum, myReply.time));

            /*header*/
            ReplyHeaderHolder headerHolder = holder.headerHolder;
            PostReply reply = info.myReply;
            String quoteReply = info.quote;
            // The quote shows only when it is non-null and non-empty; otherwise GONE removes it
            // from the layout.
            if (quoteReply != null && quoteReply.length() != 0) {
                headerHolder.quoteText.setVisibility(View.VISIBLE);
                headerHolder.quoteText.setText(quoteReply);
            } else {
                headerHolder.quoteText.setVisibility(View.GONE);
            }
            headerHolder.timeText.setText(reply.content);

            /*header reply button*/
            String showText = reply.zoneName;
            // The zone button shows only for a non-empty zone name.
            if (null != showText && showText.length() > 0) {
                headerHolder.replyButton.setVisibility(View.VISIBLE);
                ReplyViews.showFrom(headerHolder.replyButton, showText, context);
                headerHolder.replyButton.setTag(R.id.position_obj, position);
                // After the keyed position, the plain tag is noneTag, which onReplyClick reads as
                // opening the zone of the item's own reply.
                headerHolder.replyButton.setTag(noneTag);
            } else {
                // INVISIBLE rather than GONE, so the button still takes up its space in the
                // header.
                headerHolder.replyButton.setVisibility(View.INVISIBLE);
            }

            /*other replies*/
            List<PostReply> subReplies = info.replyList;
            // total is the full reply count and can be larger than replyList; above three the link
            // shows the remainder, so a total of 5 gives 2.
            int count = info.total;
            if (count > 3) {
                holder.moreText.setVisibility(View.VISIBLE);
                int flag = holder.moreText.getPaintFlags();
                // OR-ing the underline bit into the current flags keeps the other paint flags, so
                // binding the same recycled row again changes nothing more.
                flag |= Paint.UNDERLINE_TEXT_FLAG;
                holder.moreText.setPaintFlags(flag);
                holder.moreText
                        .setText(String.format(otherRepliesFormat, count - 3));
                // The plain tag holds the row position, which onMoreClick reads back.
                holder.moreText.setTag(position);
            } else {
                holder.moreText.setVisibility(View.GONE);
            }

            /*sub reply rows*/
            this.setActionVisibility(count, holder);
            this.bindSubReplies(subReplies, holder, position);

        }
    }

    /*bind data: setup sub replies*/
    private void bindSubReplies(List<PostReply> subReplies,
                                PostItemHolder2 holder, int position) {
        // A null or empty list hides all three sub-reply rows.
        if (subReplies != null && subReplies.size() > 0) {
            int replyCount = subReplies.size();
            // Walks all three slots so slots past the list's size are hidden; list entries after
            // the third are not shown.
            for (int i = 0;i<PostItemHolder2.MAX_SUB_REPLIES;i++) {
                SubReplyHolder item = (SubReplyHolder) holder.subReplyHolders.get(i);
                if (i < replyCount) {
                    item.rowView.setVisibility(View.VISIBLE);
                    PostReply reply = subReplies.get(i);
                    // A null owner throws here, and getView catches that NullPointerException and
                    // returns a fresh row.
                    item.nickText.setText(reply.owner.getNick());
                    item.timeText.setText(ReplyViews.formatFloor(reply.floorNum, reply.time));
                    item.contentText.setText(reply.content);

                    /*reply button*/
                    ReplyViews.showFrom(item.replyButton,
                            reply.zoneName, context);
                    item.replyButton.setTag(R.id.position_obj, position);
                    // The slot index i is the plain tag, next to the keyed row position;
                    // onReplyClick uses i to fetch the same entry from replyList.
                    item.replyButton.setTag(i);

                }else {
                    item.rowView.setVisibility(View.GONE);
                }
            }
        }else {
            hideSubReplies(holder.subReplyHolders);
        }
    }

    /*bind data: header view*/
    private void bindHeader(MyReplyInfo info,
                            ReplyHeaderHolder headerHolder, int position) {
        PostReply reply = info.myReply;
        /*quote text*/
        String quoteReply = info.quote;
        if (quoteReply != null && quoteReply.length() != 0) {
            headerHolder.quoteText.setVisibility(View.VISIBLE);
            headerHolder.quoteText.setText(quoteReply);
        } else {
            headerHolder.quoteText.setVisibility(View.GONE);
        }

        headerHolder.timeText.setText(reply.content);
        String showText = reply.zoneName;
        if (null != showText && showText.length() > 0) {
            headerHolder.replyButton.setVisibility(View.VISIBLE);
            ReplyViews.showFrom(headerHolder.replyButton, showText, context);
            headerHolder.replyButton.setTag(R.id.position_obj, position);
            headerHolder.replyButton.setTag(noneTag);
        } else {
            headerHolder.replyButton.setVisibility(View.INVISIBLE);
        }
    }



    /*reply rows*/
    private static void setActionVisibility(int count, PostItemHolder2 holder) {
        // Shows the first count rows of the four, so 2 shows the first and second rows only. Any
        // value not matched, including four or more and negatives, falls to default and shows all
        // four.
        switch (count) {
            case 0:
                holder.firstRow.setVisibility(View.GONE);
                holder.secondRow.setVisibility(View.GONE);
                holder.thirdRow.setVisibility(View.GONE);
                holder.fourthRow.setVisibility(View.GONE);
                break;
            case 1:
                holder.firstRow.setVisibility(View.VISIBLE);
                holder.secondRow.setVisibility(View.GONE);
                holder.thirdRow.setVisibility(View.GONE);
                holder.fourthRow.setVisibility(View.GONE);
                break;
            case 2:
                holder.firstRow.setVisibility(View.VISIBLE);
                holder.secondRow.setVisibility(View.VISIBLE);
                holder.thirdRow.setVisibility(View.GONE);
                holder.fourthRow.setVisibility(View.GONE);
                break;
            case 3:
                holder.firstRow.setVisibility(View.VISIBLE);
                holder.secondRow.setVisibility(View.VISIBLE);
                holder.thirdRow.setVisibility(View.VISIBLE);
                holder.fourthRow.setVisibility(View.GONE);
                break;

            default:
                holder.firstRow.setVisibility(View.VISIBLE);
                holder.secondRow.setVisibility(View.VISIBLE);
                holder.thirdRow.setVisibility(View.VISIBLE);
                holder.fourthRow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*sub reply rows*/
    private static void hideSubReplies(List<SubReplyHolder> holders) {
        // Hiding each root row also hides its nickname, time, content and button.
        for (SubReplyHolder item: holders) {
            item.rowView.setVisibility(View.GONE);
        }
    }

    /*bind data*/
    private void bindSubReply(PostReply reply,
                              SubReplyHolder item, int position, int i) {
        item.nickText.setText(reply.owner.getNick());
        item.timeText.setText(ReplyViews.formatFloor(reply.floorNum,
                reply.time));
        item.contentText.setText(reply.content);
        /*reply button*/
        ReplyViews.showFrom(item.replyButton,
                reply.zoneName, context);
        item.replyButton.setTag(R.id.position_obj, position);
        item.replyButton.setTag(i);
    }

    /*delegation*/
    @Override
    public final void onClick(View v) {
        // The header button and the sub-reply buttons share the reply_button id, so both reach
        // onReplyClick, which tells them apart by tag.
        switch (v.getId()) {
            case R.id.more_text:
                this.onMoreClick(v);
                break;
            case R.id.reply_button:
                this.onReplyClick(v);
                break;
            default:
                break;
        }
    }

    private void onMoreClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            // The plain tag is the row position set in bindItem, and the whole MyReplyInfo is
            // handed to the all-replies screen.
            MyReplyInfo info = (MyReplyInfo) getItem((Integer) tag);
            if (info != null) {
                AllTheReplyActivity.start(context, info);
            }
        }
    }

    private void onReplyClick(View v) {
        // The keyed tag gives the row's item; the plain tag then picks the target, with noneTag
        // meaning the header button and any other value a sub-reply slot index.
        Object tag = v.getTag(R.id.position_obj);
        if (tag != null) {
            MyReplyInfo info = (MyReplyInfo) getItem((Integer) tag);
            if (info != null) {
                tag = v.getTag();
                if (tag != null) {
                    int i = (Integer) tag;
                    if (i == noneTag) {
                        PostReply reply = info.myReply;
                        this.openZonePostList(reply.zoneId, reply.zoneName);
                    } else {
                        List<PostReply> subReplies = info.replyList;
                        if (subReplies != null && subReplies.size() > 0) {
                            // i is the slot index that bindSubReplies set for this same row.
                            PostReply reply = subReplies.get(i);
                            this.openZonePostList(reply.zoneId, reply.zoneName);
                        }
                    }
                }
            }
        }
    }

    private void openZonePostList(String zoneId, String zoneName) {
        // The header path and the sub-reply path both end here, with the chosen reply's zone id
        // and name.
        ZonePostListActivity.start(context, zoneId, zoneName);
    }
}
