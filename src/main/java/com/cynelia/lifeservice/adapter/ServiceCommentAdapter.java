/*
 * Lists one service's comments page by page through a ServiceCommentListRequest bound at
 * construction, and lets a signed-in user open a commenter's profile or reply to a comment. Each
 * row stores its list position as the tag of its avatar, source and more button, and onClick reads
 * that tag back to find the CommentInfo. A reply flows from ReplyInputDialog to
 * ReplyDialogListener, then postWithLocation, then ApiRequests.submitAddress. The
 * CommentResponseCallback passed to submitAddress reports through showResult and, on success,
 * calls the listener given to setListener.
 */
package com.cynelia.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.data.AuthSession;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.CommentInfo;
import com.cynelia.data.mode.community.ReplyViews;
import com.cynelia.data.mode.community.VeryBriefUserInfo;
import com.cynelia.image.ImageLoader;
import com.cynelia.login.LoginActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.widget.ReplyInputDialog;

public final class ServiceCommentAdapter extends BaseListAdapter implements
        View.OnClickListener {

    /**
     * Marks a view with no position tag; -1 is never a valid adapter position.
     */
    private static final int NO_POSITION = -1;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Service whose comments are listed and to which every reply is submitted.
     */
    String serviceId;
    Context context;
 
    public ServiceCommentAdapter(Context context, String serviceId) {
        this.serviceId = serviceId;
        this.context   = context;

        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getDefault();

        this.bindDataSet(new ServiceCommentListRequest(this.serviceId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        checkLoadPosition(position);

        // A new row, with its holder and click listeners, is built only when no recycled view is
        // given; bindView refreshes every row either way.
        if (convertView == null) {
            convertView = createItemView();
        }

        bindView(convertView, position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id other than the avatar or the more button is
        // ignored.
        switch (v.getId()) {
            case R.id.avatar:
                openProfile(v);
                break;

            case R.id.comment_more:
                handleReplyClick(v);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the position that bindView stored on the view; an untagged view yields NO_POSITION.
     */
    private static int getPositionFromTag(View v) {
        int result = NO_POSITION;
        Object tag = v.getTag();
        if (tag != null) {
            result = ((Integer) tag).intValue();
        }
        
        return result;
    }

    private void handleReplyClick(View v) {
        // Replying needs a session: without an access key the login screen opens and no dialog is
        // shown.
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(context);
            return;
        }

        int position = getPositionFromTag(v);
        if (position != NO_POSITION) {
            CommentInfo info = (CommentInfo) getItem(position);
            if (info == null) {
                return;
            }
            // The commenter's nick becomes the dialog hint, and the comment id becomes the target
            // of the reply.
            showReplyDialog(info.owner.getNick(), info.commentId);
        }
    }

    private void showReplyDialog(String nick, String addressId) {
        ReplyInputDialog dialog = new ReplyInputDialog(context);
        dialog.setHint(nick);
        // The listener holds the comment id, so text entered later is posted against that same
        // comment.
        dialog.setCallback(new ReplyDialogListener(this, addressId));
        dialog.show();
    }
    
    /**
     * Needs a last known location; without one a short toast is shown and nothing is sent.
     */
    void postWithLocation(final String content, String addressId) {
        LocationInfo loc = LocationHelper.getLastLocation();
        if (loc == null) {
            CommonUtils.showShortToast(this.context, "定位失败");
            return;
        }
        
        this.notifyListenerEmpty();

        // CommentResponseCallback receives the result, reports it through showResult, and also
        // notifies listener on success.
        ApiRequests.submitAddress(this.serviceId, addressId, content,
                loc.longitude, loc.latitude, new CommentResponseCallback(this));
    }

    /**
     * Uses the same login check and tag lookup as handleReplyClick, but opens the commenter's user
     * page by user id.
     */
    private void openProfile(View v) {
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(context);
            return;
        }

        int position = getPositionFromTag(v);
        if (position != NO_POSITION) {
            CommentInfo info = (CommentInfo) getItem(position);
            if (info == null) {
                return;
            }
            ReplyViews.openUserInfo(info.owner.getUserId(), context);
        }
    }

    private View createItemView() {
        View v = inflater.inflate(R.layout.service_comment_item, null);

        ServiceCommentViewHolder holder = new ServiceCommentViewHolder();

        holder.avatar   = (ImageView) v.findViewById(R.id.avatar);
        holder.vipBadge = v.findViewById(R.id.vip_badge);
        holder.nick     = (TextView) v.findViewById(R.id.nick);
        holder.time     = (TextView) v.findViewById(R.id.time);
        holder.content  = (TextView) v.findViewById(R.id.content);
        holder.title    = (TextView) v.findViewById(R.id.comment_text);
        holder.source   = (TextView) v.findViewById(R.id.source);
        holder.moreButton = v.findViewById(R.id.comment_more);
        // The adapter handles clicks for all rows; the position tag set in bindView tells which
        // row was tapped.
        holder.moreButton.setOnClickListener(this);
        holder.avatar.setOnClickListener(this);
        holder.source.setOnClickListener(this);

        // The holder sits on the root view's tag while positions sit on the child views' tags, so
        // the two never overwrite each other.
        v.setTag(holder);

        return v;
    }

    private void bindView(View v, int position) {
        CommentInfo item = (CommentInfo) getItem(position);

        ServiceCommentViewHolder holder = (ServiceCommentViewHolder) v.getTag();
        // Positions are re-tagged on every bind because a recycled view may now show a different
        // row.
        holder.moreButton.setTag(position);
        holder.avatar.setTag(position);
        holder.source.setTag(position);

        // When the item is null, nothing is reset, so the row keeps the text and images bound for
        // its previous position.
        if (item != null) {
            VeryBriefUserInfo owner = item.owner;
            loadAvatar(holder.avatar, owner.getAvatarUrl());
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            if (owner.isVip()) {
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadge.setVisibility(View.INVISIBLE);
            }

            holder.nick.setText(owner.getNick());
            holder.time.setText(ReplyViews.formatFloor(item.floorNum,
                    item.time));

            holder.title.setText(item.content);
            // Runs after setText so the links are built on the new comment text.
            CommonUtils.linkifyCyneliaUrls(holder.title);
            
            String source = item.zoneName;
            if (source != null) {
                holder.source.setText("来自：" + source);
                holder.source.setVisibility(View.VISIBLE);
            } else {
                holder.source.setVisibility(View.INVISIBLE);
            }

            String quote = item.quote;
            // An empty quote is treated like a missing one, and GONE removes the quote view from
            // the layout.
            if (quote != null && quote.length() > 0) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(quote);
            } else {
                holder.content.setVisibility(View.GONE);
            }
        }
    }

    private void loadAvatar(ImageView v, String url) {
        // With no loader, the avatar is not loaded and keeps its previous image.
        if (imageLoader != null) {
            imageLoader.display(v, url);
        }
    }

    /**
     * Set by the owning screen and read by CommentResponseCallback after a successful post; may be
     * null.
     */
    OnDataChangedListener listener;

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }   
}
