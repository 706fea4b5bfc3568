/*
 * Adapter listing post replies paged by a SubCategoryPostLoader built from longitude and latitude
 * strings. Each row shows the reply owner's nick, the floor number and time, the content, and a
 * zone source line. Tapping the source line opens that zone's post list, using the position stored
 * on that view during binding.
 */
package com.cynelia.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.data.mode.community.PostReply;
import com.cynelia.data.mode.community.ReplyViews;

/**
 * 帖子回复列表适配器 <br/>
 * 点击来源时打开对应小区的帖子列表
 * @category adapter
 */
public final class NearbyCommunityAdapter extends BaseListAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Example: floor 3 at "10:20" gives "3楼   10:20".
     */
    private final String format = "%s楼   %s";

    /**
     * Longitude comes first, and the values go to the loader in that same order.
     */
    public NearbyCommunityAdapter(final Context context, final String lng, final String lat) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bindDataSet(new SubCategoryPostLoader(lng,lat));
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        this.checkLoadPosition(position);
        View view = convertView;
        if (view == null) {
            // Inflating with a null root drops the layout params set on the XML root.
            view = this.inflater.inflate(R.layout.community_post_list_item, null);
            TextViewHolder holder = new TextViewHolder();
            holder.firstView = (TextView) view.findViewById(R.id.item_nick);
            holder.secondView = (TextView) view.findViewById(R.id.item_order);
            holder.thirdView = (TextView) view.findViewById(R.id.item_time);
            holder.fourthView = (TextView) view.findViewById(R.id.item_reply);
            // The click listener is set once at creation, while the position tag is refreshed on
            // every bind.
            holder.fourthView.setOnClickListener(this);
            view.setTag(holder);
        }
        Object object = this.getItem(position);
        if (object != null) {
            PostReply reply = (PostReply) object;
            TextViewHolder holder = (TextViewHolder) view.getTag();
            // Each reply must have a non-null owner for the nick to be read.
            holder.firstView.setText(reply.owner.getNick());
            holder.secondView.setText(String.format(format, reply.floorNum, reply.time));
            holder.thirdView.setText(reply.content);
            ReplyViews.showFrom(holder.fourthView, reply.zoneName, this.context);
            // onClick casts this tag back to an Integer to find the reply.
            holder.fourthView.setTag(Integer.valueOf(position));
        }
        return view;
    }

    /**
     * 创建列表项并保存控件
     */
    private View createItemView() {
        View view = this.inflater.inflate(R.layout.community_post_list_item, null);
        TextViewHolder holder = new TextViewHolder();
        holder.firstView = (TextView) view.findViewById(R.id.item_nick);
        holder.secondView = (TextView) view.findViewById(R.id.item_order);
        holder.thirdView = (TextView) view.findViewById(R.id.item_time);
        holder.fourthView = (TextView) view.findViewById(R.id.item_reply);
        holder.fourthView.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    /**
     * 填充列表项内容
     */
    private void bindItemView(final View view, final int position) {
        Object object = this.getItem(position);
        if (object != null) {
            PostReply reply = (PostReply) object;
            TextViewHolder holder = (TextViewHolder) view.getTag();
            holder.firstView.setText(reply.owner.getNick());
            holder.secondView.setText(String.format(format, reply.floorNum, reply.time));
            holder.thirdView.setText(reply.content);
            ReplyViews.showFrom(holder.fourthView, reply.zoneName, this.context);
            holder.fourthView.setTag(Integer.valueOf(position));
        }
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
        // Only the source line is handled; clicks from any other id do nothing.
        case R.id.item_reply:
            Object tag = v.getTag();
            if (tag != null) {
                int position = (Integer) tag;
                PostReply item = (PostReply) this.getItem(position);
                String id = item.zoneId;
                String name = item.zoneName;
                ZonePostListActivity.start(this.context, id, name);
            }
            break;
        }
    }

    /**
     * 点击来源时打开对应小区
     */
    private void onZoneClick(final View v) {
        Object tag = v.getTag();
        if (tag != null) {
            int position = (Integer) tag;
            PostReply item = (PostReply) this.getItem(position);
            String id = item.zoneId;
            String name = item.zoneName;
            ZonePostListActivity.start(this.context, id, name);
        }
    }

    private void openZone(final String id, final String name) {
        ZonePostListActivity.start(this.context, id, name);
    }
}
