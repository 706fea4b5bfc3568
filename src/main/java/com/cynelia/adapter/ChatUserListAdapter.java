/*
 * Shows chat contacts as FriendInfo rows from a SimpleDataManager, with an optional filtered view
 * over them. getCount and getItem switch on the filtering flag between the filtered list and the
 * base adapter's data, so row binding, clicks and openUserInfoAt all index whichever list is
 * active. applyFilter hands the query to a new SearchFilter built on this adapter. getView
 * inflates a row once, keeps an ItemListHolder as its tag and binds it on every call, and the
 * row's delete view carries its position so a click opens a chat with that contact.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.chat.ChatWithoutItemActivity;
import com.cynelia.data.SimpleDataManager;
import com.cynelia.data.mode.FriendInfo;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.widget.ElasticWidthLayout;

import java.util.List;

/**
 * 所有的聊天列表
 */
public final class ChatUserListAdapter extends BaseListAdapter implements
        View.OnClickListener, Filterable {
    /**
     * 是否过滤
     */
    boolean filtering = false;

    /**
     * 过滤列表
     */
    List filteredItems;

    /**
     * 回调监听
     */
    FilterListener listener2;

    /**
     * 上下文
     */
    private Context context;

    private SimpleDataManager dataSource;

    private LayoutInflater inflater;

    /**
     * Each adapter binds its own new SimpleDataManager through bindDataSet, so its rows come from
     * that instance.
     */
    public ChatUserListAdapter(Context context) {
        this.context = context;
        dataSource = new SimpleDataManager();
        bindDataSet(dataSource);
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 清除未读的标记
     */
    public void clearItemSelections() {
        // Reads the base count and items directly, so every contact in the unfiltered set is
        // cleared even while a filter is active; the change shows only when rows are bound again,
        // since bindItemView reads isNew at bind time.
        final int count = super.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final FriendInfo info = (FriendInfo) super.getItem(i);
                if (info != null) {
                    info.isNew = false;
                }
            }
        }
    }

    /**
     * 执行过滤
     */
    public void applyFilter(String s) {
        // getFilter builds a fresh SearchFilter on this adapter for each call, so each query runs
        // through a new filter instance.
        getFilter().filter(s);
    }

    @Override
    public int getCount() {
        // While filtering, the count is the filtered list's size, or 0 if that list is still null;
        // otherwise it is the base adapter's count.
        return filtering ? getFilteredCount() : super.getCount();
    }

    public int getUnfilteredCount() {
        return super.getCount();
    }

    private int getFilteredCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filtering ? getFilteredItem(position) : super.getItem(position);
    }

    private Object getUnfilteredItem(int position) {
        return super.getItem(position);
    }

    private Object getFilteredItem(int position) {
        // Positions at or past the filtered list's size give null instead of throwing, which makes
        // bindItemView fail on the null item and clear the row in its catch.
        return filteredItems != null && filteredItems.size() > position ? filteredItems.get(position) : null;
    }

    @Override
    public Filter getFilter() {
        return new SearchFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled convertView already carries its ItemListHolder tag from inflateItemView, so
        // only new rows are inflated.
        if (view == null) {
            view = inflateItemView();
        }

        bindItemView(position, view);

        return view;
    }

    /**
     * 绑定item
     */
    private void bindItemView(int position, View view) {
        // Any exception while binding, such as a null item, is printed. The row's fields are
        // then cleared.
        try {
            // The position goes under xjy_chat_index_tag because the plain tag holds the view holder.
            view.setTag(R.id.xjy_chat_index_tag, position);
            final ItemListHolder viewHolder = (ItemListHolder) view.getTag();
            // The delete view's plain tag is the position that onClick reads back to choose the
            // contact to chat with.
            viewHolder.deleteView.setTag(position);
            final FriendInfo info = (FriendInfo) getItem(position);
            loadImage(viewHolder.thumbnail, info.bigAvatar);

            // Non-members get INVISIBLE rather than GONE, so contentView still takes its space in
            // the row.
            if (info.isMember) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentView.setVisibility(View.INVISIBLE);
            }
            if (info.isNew) {
                viewHolder.actionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.actionView.setVisibility(View.GONE);
            }

            viewHolder.titleView.setText(info.nick);
            viewHolder.priceView.setText(info.relationDesp);

            if (info.stats != null) {
                // The visible count starts at dealCount and is forced to 0 when there are no
                // thumbnail URLs; for example dealCount 2 with an empty items list shows none.
                viewHolder.swipeLayout.setVisibleCount(info.stats.dealCount);
                List<String> thumbs = info.stats.items;
                if (thumbs != null && thumbs.size() > 0) {
                    // Thumbnail i loads into slot i; inflateItemView fills slots 0 to 2.
                    for (int i = 0, size = thumbs.size(); i < size; i++) {
                        final String thumb = thumbs.get(i);
                        loadImage(viewHolder.thumbnails[i], thumb);
                    }
                } else {
                    viewHolder.swipeLayout.setVisibleCount(0);
                }
            } else {
                viewHolder.swipeLayout.setVisibleCount(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            final ItemListHolder holder = (ItemListHolder) view.getTag();
            // If the row has no holder, nothing is cleared and the row keeps its old content.
            if (holder != null) {
                holder.thumbnail.setImageDrawable(null);
                holder.titleView.setText(null);
                holder.priceView.setText(null);
                holder.actionView.setVisibility(View.GONE);
                holder.swipeLayout.setVisibleCount(0);
            }
        }
    }

    /**
     * 加载图片
     */
    private static void loadImage(final ImageView view, final String url) {
        ImageLoader.getDefault().display(view, url);
    }


    /**
     * 实例化view
     */
    private View inflateItemView() {
        // Inflated with no parent; the holder built here becomes the view's plain tag, which
        // bindItemView and its catch path read back.
        View view = inflater.inflate(R.layout.xjy_chat_user_list_item, null);
        ItemListHolder viewHolder = new ItemListHolder();
        viewHolder.thumbnail = (ImageView) view.findViewById(R.id.image);
        viewHolder.contentView = view.findViewById(R.id.msg_item_row);
        viewHolder.actionView = view.findViewById(R.id.msg_unread);
        viewHolder.titleView = (TextView) view.findViewById(R.id.msg_title);
        viewHolder.priceView = (TextView) view.findViewById(R.id.msg_price);
        viewHolder.deleteView = view.findViewById(R.id.msg_item_delete);
        viewHolder.deleteView.setOnClickListener(this);
        viewHolder.swipeLayout = (ElasticWidthLayout) view.findViewById(R.id.msg_swipe_view);
        viewHolder.thumbnails[0] = (ImageView) view.findViewById(R.id.msg_thumbnail0);
        viewHolder.thumbnails[1] = (ImageView) view.findViewById(R.id.msg_thumbnail1);
        viewHolder.thumbnails[2] = (ImageView) view.findViewById(R.id.msg_thumbnail2);
        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.msg_item_delete:
                final Object object = v.getTag();
                // A tag that is not an Integer is ignored; an Integer position opens the chat for
                // that row.
                if (object instanceof Integer) {
                    final Integer position = (Integer) object;
                    openChat(position);
                }
                break;
        }
    }

    /**
     * 打开聊天界面
     */
    private void openChat(int position) {
        final FriendInfo info = (FriendInfo) getItem(position);
        // getItem gives null for out-of-range filtered positions, and then no chat is started.
        if (info != null) {
            ChatWithoutItemActivity.startChat(info.userId, info.nick, context);
        }
    }

    /**
     * 打开用户信息
     */
    public void openUserInfoAt(int position) {
        // The position goes through getItem, so during filtering it indexes the filtered list.
        FriendInfo item = (FriendInfo) getItem(position);
        String uid = item.userId;
        openUserInfoById(uid);
    }

    /**
     * 根据userID打开用户信息
     */
    private void openUserInfoById(String userId) {
        NewUserInfoActivity.start(context, userId);
    }

    public void setListener(FilterListener l) {
        listener2 = l;
    }
}
