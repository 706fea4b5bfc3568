/*
 * Lists one user's posts from a UserPostLoader, with the whole row clickable. A click on the
 * details view reads the row position from its tag, looks up the post and opens PostDetailActivity
 * for a result; any other click goes to the base handling.
 */
package com.cynelia.community.adapter;

import android.app.Activity;
import android.view.View;

import com.cynelia.R;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.mode.community.PostItemData;

/**
 * 某用户的动态列表适配器。
 */
public final class UserPostAdapter extends BasePostListAdapter
{

    /**
     * 构造器
     * @param activity Activity
     * @param userId 用户id
     */
    public UserPostAdapter(Activity activity, String userId)
    {
        super(activity);
        // Kept for startForResult, which needs an Activity to return a result to.
        this.activity = activity;
        this.bindDataSet(new UserPostLoader(this, userId));
    }

    private Activity activity;

    @Override
    protected final int getLayoutRes()
    {
        return R.layout.user_post_item_reply;
    }

    @Override
    protected final ViewHolder createViewHolder()
    {
        return new ViewHolder();
    }

    @Override
    protected final void onViewCreated(View view)
    {
        super.onViewCreated(view);
        // Makes the whole row clickable, with this adapter as the listener.
        view.setOnClickListener(this);
    }

    @Override
    protected final void onOtherClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_details:
            {
                Object obj = view.getTag(R.id.tag_view_position);
                // Without a position tag the tap does nothing.
                if (obj != null)
                {
                    final PostItemData post = (PostItemData) this
                            .getItem(((Integer) obj).intValue());
                    PostDetailActivity.startForResult(post.getPostId(), false,
                            this.activity, 0);
                }
                break;
            }
            default:
                super.onOtherClick(view);
                break;
        }
    }

    private void openPostFromTag(View v)
    {
        // Same lookup and launch as the tv_details case, taking the view directly.
        Object obj = v.getTag(R.id.tag_view_position);
        if (obj != null)
        {
            final PostItemData post = (PostItemData) this
                    .getItem(((Integer) obj).intValue());
            PostDetailActivity.startForResult(post.getPostId(), false,
                    this.activity, 0);
        }
    }

}
