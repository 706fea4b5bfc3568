/*
 * Feeds a list view with the replies of one post, paged through a ReplyPageLoader bound in the
 * constructor. getView inflates a row only when no recycled view is given, keeps a ReplyViewHolder
 * in the row's tag and rebinds it from the PostReply at that position on every call. Each
 * clickable child carries its row position as a tag, and the adapter itself is their one click
 * listener: onClick dispatches by view id to handlers that look the item up again by that
 * position. Reply requests and image opens go to the ReplyListener set through setListener.
 */
package com.cynelia.community.postdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.community.ImageUrl;
import com.cynelia.data.mode.community.VeryBriefUserInfo;
import com.cynelia.data.mode.community.PostReply;
import com.cynelia.data.mode.community.ReplyViews;
import com.cynelia.image.ImageLoader;
import com.cynelia.login.LoginActivity;
import com.cynelia.util.CommonUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public final class PostReplyAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Marks "no row or image index"; real positions and image indexes start at 0, so -1 cannot
     * collide with them.
     */
    private static final int NO_POSITION = -1;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Uid of the post's author, compared with each reply owner's uid to decide whether the owner
     * badge shows.
     */
    private String ownerUid;

    /**
     * When true, the source line shows the zone name as plain primary-colored text and source
     * clicks are ignored; when false, ReplyViews.showFrom formats it and a click opens that zone's
     * post list.
     */
    private boolean showSource;
    /**
     * Controls the reply button: it is visible only when this is true and the reply is not
     * deleted.
     */
    private boolean showReportButton;

    private Context context;
    
    /**
     * Optional; while null, reply and image clicks do nothing.
     */
    private ReplyListener listener;


    /**
     * Throws InvalidParameterException for a null post id or owner uid before any field is set.
     * The post id is handed to a new ReplyPageLoader, which becomes the adapter's data set.
     */
    public PostReplyAdapter(Context context, String postId, String ownerUid, boolean showSource, boolean showReportButton) {
        if (postId == null || ownerUid == null)
            throw new InvalidParameterException("帖子Id和楼主Uid不能为空");

        this.ownerUid = ownerUid;
        this.context = context;
        this.showSource = showSource;
        this.showReportButton = showReportButton;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getDefault();
        super.bindDataSet(new ReplyPageLoader(postId));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        checkLoadPosition(position);

        // The cast of the tag further down depends on every row having been built here, so a
        // convertView without a ReplyViewHolder tag would fail.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.componet_post_reply_item, null);
            ReplyViewHolder holder = new ReplyViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.vipBadge = convertView.findViewById(R.id.vip_icon);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.ownerBadge = convertView.findViewById(R.id.owner_icon);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.quoteText = (TextView) convertView.findViewById(R.id.reply_target);
            holder.contentText = (TextView) convertView.findViewById(R.id.reply_content);
            holder.sourceText = (TextView) convertView.findViewById(R.id.reply_source);
            holder.replyButton = convertView.findViewById(R.id.reply_button);
            // Listeners are attached once per inflated row; which row was clicked is carried by
            // the position tags refreshed on each bind.
            holder.replyButton.setOnClickListener(this);
            holder.avatar.setOnClickListener(this);
            holder.sourceText.setOnClickListener(this);

            holder.imageContainer = convertView.findViewById(R.id.image_container);
            holder.images[0] = (ImageView) convertView.findViewById(R.id.pic_one);
            holder.images[1] = (ImageView) convertView.findViewById(R.id.pic_two);
            holder.images[2] = (ImageView) convertView.findViewById(R.id.pic_three);
            holder.images[3] = (ImageView) convertView.findViewById(R.id.pic_four);

            convertView.setTag(holder);
        }

        PostReply item = (PostReply) this.getItem(position);
        ReplyViewHolder holder = (ReplyViewHolder) convertView.getTag();
        // update tags
        holder.replyButton.setTag(position);
        holder.avatar.setTag(position);
        holder.sourceText.setTag(position);

        // A null item leaves the recycled row showing its earlier content; only the tags above are
        // refreshed.
        if (item != null) {
            // 头像
            VeryBriefUserInfo owner = item.owner;
            this.loadImage(holder.avatar, owner.getAvatarUrl());

            if (owner.isVip()) {
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
                holder.vipBadge.setVisibility(View.INVISIBLE);
            }

            // 设置昵称
            holder.nickName.setText(owner.getNick());

            // equals is called on the reply owner's uid, so that uid must not be null; ownerUid
            // was checked non-null in the constructor.
            if (owner.getUserId().equals(ownerUid)) {
                holder.ownerBadge.setVisibility(View.VISIBLE);
            } else {
                holder.ownerBadge.setVisibility(View.INVISIBLE);
            }

            // 时间
            holder.timeText.setText(ReplyViews.formatFloor(item.floorNum, item.time));

            // 内容
            String content = item.content;
            holder.contentText.setText(content);
            // Runs after setText so that link detection works on the new content.
            CommonUtils.linkifyCyneliaUrls(holder.contentText);

            // 来源
            if (showSource) {
                holder.sourceText.setText("来自：" + item.zoneName);
                holder.sourceText.setTextColor(context.getResources().getColor(R.color.common_text_primary));
            } else {
                ReplyViews.showFrom(holder.sourceText, item.zoneName, context);
            }

            // 引用
            String quotedContent = item.quote;
            // An empty quote is treated like a missing one and removes the quote view from the
            // layout.
            if (quotedContent != null && quotedContent.length() > 0) {
                holder.quoteText.setVisibility(View.VISIBLE);
                holder.quoteText.setText(quotedContent);
            } else {
                holder.quoteText.setVisibility(View.GONE);
            }

            // 回复
            if (!item.deleted && showReportButton) {
                holder.replyButton.setVisibility(View.VISIBLE);
            } else {
                holder.replyButton.setVisibility(View.INVISIBLE);
            }

            // 图片
            List<ImageUrl> images = item.images;
            // A null or empty image list hides the whole container, so none of the four slots
            // needs resetting.
            if (images != null && images.size() > 0) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                bindImages(position, holder.images, images);
            } else {
                holder.imageContainer.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
    
    @SuppressWarnings("unused")
	private View createItemView()
    {
    	 View	convertView = inflater.inflate(R.layout.componet_post_reply_item, null);
         ReplyViewHolder holder = new ReplyViewHolder();
         holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
         holder.vipBadge = convertView.findViewById(R.id.vip_icon);
         holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
         holder.ownerBadge = convertView.findViewById(R.id.owner_icon);
         holder.timeText = (TextView) convertView.findViewById(R.id.time);
         holder.quoteText = (TextView) convertView.findViewById(R.id.reply_target);
         holder.contentText = (TextView) convertView.findViewById(R.id.reply_content);
         holder.sourceText = (TextView) convertView.findViewById(R.id.reply_source);
         holder.replyButton = convertView.findViewById(R.id.reply_button);
         holder.replyButton.setOnClickListener(this);
         holder.avatar.setOnClickListener(this);
         holder.sourceText.setOnClickListener(this);

         holder.imageContainer = convertView.findViewById(R.id.image_container);
         holder.images[0] = (ImageView) convertView.findViewById(R.id.pic_one);
         holder.images[1] = (ImageView) convertView.findViewById(R.id.pic_two);
         holder.images[2] = (ImageView) convertView.findViewById(R.id.pic_three);
         holder.images[3] = (ImageView) convertView.findViewById(R.id.pic_four);

         convertView.setTag(holder);
         
         return convertView;
    }
    
    @SuppressWarnings("unused")
	private void bindView(View convertView, int position)
    {
        PostReply item = (PostReply) this.getItem(position);
        ReplyViewHolder holder = (ReplyViewHolder) convertView.getTag();
        // update tags
        holder.replyButton.setTag(position);
        holder.avatar.setTag(position);
        holder.sourceText.setTag(position);

        if (item != null) {
            // 头像
            VeryBriefUserInfo owner = item.owner;
            this.loadImage(holder.avatar, owner.getAvatarUrl());

            if (owner.isVip()) {
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadge.setVisibility(View.INVISIBLE);
            }

            // 设置昵称
            holder.nickName.setText(owner.getNick());

            if (owner.getUserId().equals(ownerUid)) {
                holder.ownerBadge.setVisibility(View.VISIBLE);
            } else {
                holder.ownerBadge.setVisibility(View.INVISIBLE);
            }

            // 时间
            holder.timeText.setText(ReplyViews.formatFloor(item.floorNum, item.time));

            // 内容
            String content = item.content;
            holder.contentText.setText(content);
            CommonUtils.linkifyCyneliaUrls(holder.contentText);

            // 来源
            if (showSource) {
                holder.sourceText.setText("来自：" + item.zoneName);
                holder.sourceText.setTextColor(context.getResources().getColor(R.color.common_text_primary));
            } else {
                ReplyViews.showFrom(holder.sourceText, item.zoneName, context);
            }

            // 引用
            String quotedContent = item.quote;
            if (quotedContent != null && quotedContent.length() > 0) {
                holder.quoteText.setVisibility(View.VISIBLE);
                holder.quoteText.setText(quotedContent);
            } else {
                holder.quoteText.setVisibility(View.GONE);
            }

            // 回复
            if (!item.deleted && showReportButton) {
                holder.replyButton.setVisibility(View.VISIBLE);
            } else {
                holder.replyButton.setVisibility(View.INVISIBLE);
            }

            // 图片
            List<ImageUrl> images = item.images;
            if (images != null && images.size() > 0) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                bindImages(position, holder.images, images);
            } else {
                holder.imageContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks all four holder slots: slot i shows image i's small URL when the reply has more than i
     * images, and is hidden otherwise. With 2 images, slots 0 and 1 are shown, tagged with the row
     * position and given this adapter as listener, while slots 2 and 3 become INVISIBLE and so get
     * no clicks. Images past the fourth are not displayed.
     */
    private void bindImages(int position, ImageView[] legends, List<ImageUrl> images) {
        int actual = images.size();
        int total = legends.length;
        for (int i = 0; i < total; i++) {
            ImageView legend = legends[i];
            if (i < actual) {
                legend.setTag(position);
                legend.setVisibility(View.VISIBLE);
                legend.setOnClickListener(this);
                ImageUrl image = images.get(i);
                this.loadImage(legend, image.getSmallUrl());
            } else {
                legend.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loading is skipped without error when no image loader is available.
     */
    private void loadImage(ImageView iv, String url) {
        if (imageLoader != null) {
            imageLoader.display(iv, url);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.avatar:
                onAvatarClick(view);
                break;

            case R.id.reply_source:
                onSourceClick(view);
                break;

            case R.id.reply_button:
                onReplyClick(view);
                break;


            case R.id.pic_one:
            case R.id.pic_two:
            case R.id.pic_three:
            case R.id.pic_four:
                openImage(view);
                break;
        }
    }

    /**
     * Builds the list of large URLs of the clicked row and turns the clicked slot into an index
     * into that list. Images with a null large URL are skipped, which shifts the index: with
     * images [a, null, c] and the third slot clicked (index 2), largeUrls becomes [a, c] and the
     * index becomes 1.
     */
    private void openImage(View view) {
        // The tag is the row position written by bindImages.
        PostReply item = (PostReply) this.getItem((Integer) view.getTag());
        if (item != null) {
            int index = NO_POSITION;
            switch (view.getId()) {
                case R.id.pic_one:
                    index = 0;
                    break;

                case R.id.pic_two:
                    index = 1;
                    break;

                case R.id.pic_three:
                    index = 2;
                    break;

                case R.id.pic_four:
                    index = 3;
                    break;
            }

            List<String> largeUrls = null;
            List<ImageUrl> images = item.images;
            if (images != null) {
                int size = images.size();
                largeUrls = new ArrayList<String>(size);
                // Stays NO_POSITION when the clicked image has no large URL, which then blocks the
                // listener call below.
                int clicked = NO_POSITION;
                for (int i = 0; i < size; i++) {
                    String url = images.get(i).getLargeUrl();
                    if (url != null) {
                        if (i == index)
                            clicked = largeUrls.size();
                        largeUrls.add(url);
                    }
                }
                // From here on, index refers to largeUrls and no longer to the slot.
                index = clicked;
            }

            // The bounds check drops clicks whose image could not be matched to a large URL.
            if(listener != null && index >= 0 && index < largeUrls.size()){
            	listener.onImageClick(largeUrls, index);
            }
        }
    }

    /**
     * Reads the row position that getView stored as the view's tag, or NO_POSITION when the view
     * has no tag.
     */
    private static int getPosition(View view) {
        Object tag = view.getTag();
        return tag != null ? ((Integer) tag).intValue() : NO_POSITION;
    }

    /**
     * Opens the reply author's profile; without an access key the user is sent to login instead
     * and the click goes no further.
     */
    private void onAvatarClick(View view) {
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(context);
            return;
        }

        int position = getPosition(view);
        if (position != NO_POSITION) {
            PostReply item = (PostReply) this.getItem(position);
            VeryBriefUserInfo owner = item.owner;
            String uid = owner.getUserId();
            ReplyViews.openUserInfo(uid, context);
        }
    }

    /**
     * Does nothing while showSource is true, matching the plain-text source line getView shows in
     * that mode.
     */
    private void onSourceClick(View view) {
        if (!showSource) {
            int position = getPosition(view);
            if (position != NO_POSITION) {
                PostReply item = (PostReply) this.getItem(position);
                ZonePostListActivity.start(context, item.zoneId, item.zoneName);
            }
        }
    }

    /**
     * Needs an access key like the avatar click, then passes the reply's author nickname and reply
     * id on to the listener.
     */
    private void onReplyClick(View view) {
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(context);
            return;
        }

        int position = getPosition(view);
        if (position != NO_POSITION) {
            PostReply item = (PostReply) this.getItem(position);
            String nick = item.owner.getNick();
            String replyId = item.replyId;
            this.notifyReply(nick, replyId);
        }
    }

    /**
     * The listener receives the reply id first and the nickname second, the reverse of this
     * method's parameters.
     */
    private void notifyReply(String nickName, String replyId) {
        if (listener != null) {
            listener.onReply(replyId, nickName);
        }
    }
    
    /**
     * May be called at any time; the handlers read the field on each click, so a change applies to
     * the next click.
     */
    public final void setListener(ReplyListener listener){
    	this.listener = listener;
    }
}
