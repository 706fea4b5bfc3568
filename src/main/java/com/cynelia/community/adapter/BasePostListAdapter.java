/*
 * Base adapter for post lists. getView reuses a row or builds a new one, and createView fills a
 * subclass-supplied holder from a subclass-supplied layout. bindView then writes the shared fields
 * (title, summary, up to four images, zone source, reply and like counts, price) before calling
 * onBindItem. Each row's position is stored in view tags, so the single onClick can route by view
 * id to post detail, the user page, a like request or a subclass hook. Subclasses provide
 * getLayoutRes and createViewHolder and may override the protected hooks.
 */
package com.cynelia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.data.mode.community.VeryBriefUserInfo;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;

import java.util.List;

/**
 * 帖子列表适配器基类
 *
 * @category adapter
 */
public abstract class BasePostListAdapter extends BaseListAdapter implements View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader;
    private Activity activity;
    /**
     * Zone source line template; the zone name fills %s.
     */
    private final String sourceFormat = "来自：%s";

    /**
     * The same Activity serves as the Context for inflating and starting activities, and as the
     * Activity needed by startForResult.
     */
    public BasePostListAdapter(final Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getDefault();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        checkLoadPosition(position);
        View view = convertView;
        // Only fresh rows go through createView; recycled rows keep the holder stored in their
        // plain tag.
        if (view == null) {
            view = createView(parent, position);
        }
        bindView(view, position);
        return view;
    }

    /**
     * 重写这个方法，创建基础的元素
     */
    protected View createView(final ViewGroup parent, final int position) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it yet.
        View view = this.inflater.inflate(getLayoutRes(), parent, false);
        onViewCreated(view);
        // The holder's items list must exist and start empty, because the four adds below put slot
        // i at index i, and bindView reads indices 0 to 3.
        ViewHolder holder = createViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.post_title);
        holder.timeView = (TextView) view.findViewById(R.id.item_time);
        holder.replyView = (TextView) view.findViewById(R.id.item_from);
        holder.likeView = (TextView) view.findViewById(R.id.item_like);
        holder.commentView = (TextView) view.findViewById(R.id.item_comment);

        holder.bottomView = view.findViewById(R.id.community_post_iv_contanier_layout);
        // The order of these adds decides the order of images: image i of a post goes to the i-th
        // view.
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv1));
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv2));
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv3));
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv4));
        //价格
        holder.nickView = (TextView) view.findViewById(R.id.item_price);

        onHolderCreated(view, holder);
        // The holder uses the plain tag, while bindView keeps the position under the R.id.empty
        // key, so the two never overwrite each other.
        view.setTag(holder);
        return view;
    }

    /**
     * 子类可以在这里控制view的创建
     */
    protected void onViewCreated(final View view) {

    }

    /**
     * 子类可以在这里重写创建ViewHolder的逻辑
     */
    protected abstract ViewHolder createViewHolder();


    /**
     * 查找列表项中的控件并保存到holder
     */
    private static void bindHolderViews(final View view, final ViewHolder holder) {
        holder.titleView = (TextView) view.findViewById(R.id.post_title);
        holder.timeView = (TextView) view.findViewById(R.id.item_time);
        holder.replyView = (TextView) view.findViewById(R.id.item_from);
        holder.likeView = (TextView) view.findViewById(R.id.item_like);
        holder.commentView = (TextView) view.findViewById(R.id.item_comment);

        holder.bottomView = view.findViewById(R.id.community_post_iv_contanier_layout);
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv1));
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv2));
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv3));
        holder.items.add((ImageView) view.findViewById(R.id.community_post_iv4));
        // 价格
        holder.nickView = (TextView) view.findViewById(R.id.item_price);

    }

    /**
     * 子类可以在这里绑定自己的控件，在view.setTag之前调用
     */
    protected void onHolderCreated(final View view, final ViewHolder holder) {
    }

    /**
     * Every row inflates this layout, and bindView looks up all the ids used in createView in it.
     */
    protected abstract int getLayoutRes();

    /**
     * 绑定列表项的公共内容
     */
    protected void bindView(View view, final int position) {
        try {
            // Only a NullPointerException is caught below, so an item that is not a PostItemData
            // fails with an uncaught ClassCastException.
            PostItemData postItemData = (PostItemData) this.getItem(position);
            // 记录position方便处理点击
            view.setTag(R.id.empty, Integer.valueOf(position));

            // A null item leaves the shared fields as the recycled row had them, but onBindItem
            // still runs.
            if (postItemData != null) {
                // 公用的部分在这里绑定
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                viewHolder.titleView.setText(postItemData.getTitle()); //标题
                String contentStr = postItemData.getContent();//摘要
                // The summary is written into timeView and hidden when it is null or empty, so a
                // recycled row does not show a stale summary.
                if (contentStr != null && contentStr.length() > 0) {
                    viewHolder.timeView.setText(postItemData.getContent());
                    viewHolder.timeView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.timeView.setVisibility(View.GONE);
                }

                // 绑定图片
                final List<ImageView> imageViews = viewHolder.items;
                View bottomView = viewHolder.bottomView;
                List<String> images = postItemData.getImages();// 图片信息
                // Example: with two images, slots 0 and 1 load and show while slots 2 and 3 go
                // INVISIBLE and keep their space; with six images only the first four appear; with
                // null or none, the whole strip is GONE.
                if (images != null && images.size() != 0) {
                    bottomView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 4; i++) {
                        ImageView imageView = imageViews.get(i);
                        if (i < images.size()) {
                            this.loadImage(imageView, images.get(i));
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    bottomView.setVisibility(View.GONE);
                }

                String zoneName = postItemData.getZoneName();// 栏目相关
                setZoneName(viewHolder.replyView, zoneName, position);

                // The reply count view doubles as the button that opens the post detail, so it
                // gets this adapter as its listener and an Integer position tag, which onClick
                // casts back.
                viewHolder.commentView.setText("" + postItemData.getReplyNum());// 评论数
                viewHolder.commentView.setOnClickListener(this);
                viewHolder.commentView.setTag(Integer.valueOf(position));

                viewHolder.likeView.setText(String.valueOf(postItemData.getLikeNum()));// 点赞数
                // The selected state mirrors whether the current user has liked the post;
                // onLikeClick reads the same flag to decide what to send.
                viewHolder.likeView.setSelected(postItemData.isLiked());
                viewHolder.likeView.setTag(Integer.valueOf(position));
                viewHolder.likeView.setOnClickListener(this);

                // A price appears only when a linked item id is present. Example: price 35 gives
                // "￥35", while 0 or a negative price shows "面议".
                if (postItemData.getItemId() != null && postItemData.getItemId().length() > 0) {//关联了商品时显示价格
                    viewHolder.nickView.setVisibility(View.VISIBLE);
                    int price = postItemData.getItemPrice();
                    if (price > 0) {
                        viewHolder.nickView.setText("￥" + price);
                    } else {//可能是面议
                        viewHolder.nickView.setText("面议");
                    }
                } else {
                    viewHolder.nickView.setVisibility(View.GONE);
                }
            }
            // 具体子类可以在重写的onBindItem里绑定自己的元素
            this.onBindItem(view, position);
        } catch (NullPointerException e) {
            // The exception is only printed, so a missing view stops binding partway and skips
            // onBindItem for that row.
            e.printStackTrace();
        }
    }

    /**
     * 在子类中重写这个方法，用于绑定列表项的具体内容
     */
    protected void onBindItem(View item, int position) {
    }

    /**
     * Example: zone "Maple" gives "来自：Maple"; a null or empty name clears the text, so a reused
     * row does not keep another post's source.
     */
    protected void setZoneName(TextView view, String zoneName, int position) {
        if (zoneName != null && zoneName.length() > 0) {
            view.setText(String.format(sourceFormat, zoneName));
        } else {
            view.setText("");
        }
    }

    @Override
    public final void onClick(final View v) {
        // This method is final, so subclasses change behaviour through the hooks. Every branch
        // except the default casts the clicked view's plain tag to an Integer position.
        switch (v.getId()) {
            case R.id.item_comment:
                openPostDetail(v);
                break;
            case R.id.userinfo_container:
                onUserClick(v);
                break;
            case R.id.item_like:
                onLikeClick(v);
                break;
            default:
                onOtherClick(v);
                break;
        }
    }

    /**
     * 打开帖子详情
     */
    protected void openPostDetail(View view) {
        // Throws if the view carries no Integer tag; bindView sets one on the reply count view.
        Object obj = this.getItem((Integer) view.getTag());
        PostItemData itemData = (PostItemData) obj;
        if (itemData != null) {
            // The request code is always 0; isReplyAllowed lets subclasses open the detail with
            // replies turned off.
            PostDetailActivity.startForResult(itemData.getPostId(), isReplyAllowed(), activity, 0);
        }
    }

    /**
     * 是否允许评论，默认是允许的
     */
    protected boolean isReplyAllowed() {
        return true;
    }

    /**
     * 子类可以在这里重写点击逻辑
     */
    protected void onUserClick(final View v) {
        Object obj = this.getItem((Integer) v.getTag());
        PostItemData itemData = (PostItemData) obj;
        if (itemData != null) {
            VeryBriefUserInfo briefUserInfo = itemData.getOwner();
            // Nothing opens when the post has no owner or the owner has no id.
            if (briefUserInfo != null && briefUserInfo.getUserId() != null) {
                String userId = briefUserInfo.getUserId();
                openUserInfoById(userId);
            }
        }
    }

    /**
     * 根据用户ID进入用户信息页面，是当前用户时进入账户页面
     */
    private void openUserInfoById(String userId) {
        // The owner id is compared with the signed-in user name; a match opens the account page
        // instead of the public profile.
        if (userId.equals(AuthSession.getUserName())) {
            this.openAccountInfo();
        } else {
            UserBrief userInfo = new UserBrief();
            userInfo.setUid(userId);
            this.openUserInfo(userInfo);
        }
    }

    /**
     * 进入账户页面
     */
    private void openAccountInfo() {
        Intent intent = new Intent(this.context, AccountInfoActivity.class);
        this.context.startActivity(intent);
    }

    /**
     * 进入用户信息页面
     */
    private void openUserInfo(final UserBrief userBrief) {
        NewUserInfoActivity.start(this.context, userBrief.getUid());
    }

    /**
     * 点赞按钮点击事件
     */
    protected void onLikeClick(final View view) {
        Object obj = this.getItem((Integer) view.getTag());
        PostItemData item = (PostItemData) obj;
        if (item != null) {
            this.notifyListenerEmpty();
            // Sends the opposite of the current liked state, so a liked post requests an unlike;
            // the item goes to LikeCallback together with this adapter.
            ApiRequests.submitCommunityFlag(item.getPostId(),
                    !item.isLiked(), null, new LikeCallback(this, item));
        }
    }

    /**
     * 子类可以根据需要重写这个方法处理点击事件
     */
    protected void onOtherClick(final View v) {
    }

    // 绑定图片的逻辑
    private void bindImages(final List<ImageView> imageViews,
                            final View container, final List<String> images) {
        if (images != null && images.size() != 0) {
            container.setVisibility(View.VISIBLE);
            for (int i = 0; i < 4; i++) {
                ImageView imageView = imageViews.get(i);
                if (i < images.size()) {
                    this.loadImage(imageView, images.get(i));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 通过imageLoader加载图片
     */
    protected final void loadImage(final ImageView imageView, final String imageUrl) {
        // Without a loader the image view is left unchanged and may still show a previous row's
        // image.
        if (this.imageLoader != null) {
            this.imageLoader.display(imageView, imageUrl);
        }
    }
}
