/*
 * Lists posts from a MineTabConfig as text rows that show only the last edit time. Replies are
 * reported as not allowed, and a second text view is always hidden. openUserInfoById removes posts
 * by id from that manager and redraws.
 */
package com.cynelia.community.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.community.PostItemData;

public final class LastEditedTextAdapter extends BasePostListAdapter
{
    /** 数据管理器 */
    private MineTabConfig dataManager;

    /**
     * 构造器
     * @param msgActivity Activity
     */
    public LastEditedTextAdapter(Activity msgActivity)
    {
        super(msgActivity);
        this.bindDataSet(dataManager = new MineTabConfig());
    }

    @Override
    protected final boolean isReplyAllowed()
    {
        return false;
    }

    /**
     * 删除数据并刷新列表
     */
    public final void openUserInfoById(String userId)
    {
        if (dataManager != null)
        {
            // Removes every item whose post id equals the argument; the redraw follows even when
            // no manager is set.
            dataManager.notifyEmpty(userId);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 编辑时间格式
     */
    private final String editTimeFormat = "最后编辑时间：%s";

    @Override
    protected final int getLayoutRes()
    {
        return R.layout.last_edited_text_view_item;
    }

    @Override
    protected final ViewHolder createViewHolder()
    {
        return new LastEditedTextHolder((byte) 0);
    }

    @Override
    protected final void onHolderCreated(View convertView, ViewHolder holder)
    {
        LastEditedTextHolder vh = (LastEditedTextHolder) holder;

        vh.editTimeView = (TextView) convertView.findViewById(R.id.tv_status);
        // This view is found once per row here; onBindItem hides it with GONE on every bind, so it
        // takes no space.
        vh.hiddenView = (TextView) convertView.findViewById(R.id.tv_price_unit);
    }

    @Override
    protected final void onBindItem(View convertView, int position)
    {
        PostItemData post = (PostItemData) this.getItem(position);
        if (post != null)
        {
            LastEditedTextHolder vh = (LastEditedTextHolder) convertView.getTag();
            // %s prints the string form of the edit time after the label.
            vh.editTimeView.setText(String.format(this.editTimeFormat,
                    post.getLastEditTime()));
            vh.hiddenView.setVisibility(View.GONE);
        }
    }

}
