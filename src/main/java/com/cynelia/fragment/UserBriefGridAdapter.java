/*
 * Lays out a flat list of users as rows of three cells, each showing an avatar and a nickname.
 * getCount groups the list into rows, and bindItemView maps a row back to up to three list
 * indices. Each cell is tagged with its list index, and the adapter itself handles cell clicks by
 * opening that user's info page.
 */
package com.cynelia.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;

import java.util.List;

/**
 * 用户列表的适配器，每行显示三个用户
 */
public class UserBriefGridAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;

    /**
     * Raw List holding UserBrief items. It may be null, which getCount treats as zero rows.
     */
    private List users;
    private ImageLoader imageLoader;
    /**
     * Users per row, used for the row count and for each row's first index; the row layout has
     * exactly three cells.
     */
    private final int columnCount = 3;

    public final Context getContext() {
        return this.context;
    }

    public UserBriefGridAdapter(final List users, final Context context) {
        this.users = users;
        this.imageLoader = ImageLoader.getDefault();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 users give (7 + 3 - 1) / 3 = 3 rows, and the last row holds one
        // user.
        return this.users != null ? (this.users.size() + this.columnCount - 1) / this.columnCount
                : 0;
    }

    @Override
    public Object getItem(final int position) {
        // Returns the row position, not a user; users are reached through the cell tags.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void onClick(final View v) {
        // The tag is the list index set in bindItemView, not the row position.
        final int position = ((Integer) v.getTag()).intValue();
        final UserBrief item = (UserBrief) this.users.get(position);
        NewUserInfoActivity.start(this.context, item.getUid());
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A new row is inflated and its views are looked up once; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            view = createItemView();
            final UserBriefGridHolder holder = new UserBriefGridHolder(this);
            holder.avatarLeft = (ImageView) view.findViewById(R.id.avatar_left);
            holder.avatarMiddle = (ImageView) view.findViewById(R.id.avatar_middle);
            holder.avatarRight = (ImageView) view.findViewById(R.id.avatar_right);
            holder.nickLeft = (TextView) view.findViewById(R.id.nick_left);
            holder.nickMiddle = (TextView) view.findViewById(R.id.nick_middle);
            holder.nickRight = (TextView) view.findViewById(R.id.nick_right);
            holder.cellLeft = view.findViewById(R.id.cell_left);
            // The adapter is the click listener for all three cells of every row.
            holder.cellLeft.setOnClickListener(this);
            holder.cellMiddle = view.findViewById(R.id.cell_middle);
            holder.cellMiddle.setOnClickListener(this);
            holder.cellRight = view.findViewById(R.id.cell_right);
            holder.cellRight.setOnClickListener(this);

            view.setTag(holder);
        }
        bindItemView(view, position);
        return view;
    }

    /**
     * A subclass may override this; the returned view must contain every id that getView looks up.
     */
    protected View createItemView() {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        return LayoutInflater.from(this.context).inflate(R.layout.qb_user_grid_row, null);
    }

    private void bindItemView(final View view, final int position) {
        // Row 2 starts at index 6 and covers indices 6, 7 and 8.
        int index = position * this.columnCount;
        final UserBriefGridHolder holder = (UserBriefGridHolder) view.getTag();
        // The left cell is always filled, because the rounding in getCount gives every row at
        // least its first user.
        UserBrief userBrief = (UserBrief) this.users.get(index);
        if (this.imageLoader != null) {
            this.imageLoader.display(holder.avatarLeft, userBrief.getSmallAvatar());
        }
        holder.nickLeft.setText(userBrief.getNick());
        holder.cellLeft.setTag(Integer.valueOf(index));
        ++index;
        // With 7 users, row 2 has index 7 out of range, so both its middle and right cells are
        // hidden.
        if (index < this.users.size()) {
            // Visibility is set on every bind, because a recycled row may have hidden this cell
            // for a shorter row.
            holder.cellMiddle.setVisibility(View.VISIBLE);
            userBrief = (UserBrief) this.users.get(index);
            if (this.imageLoader != null) {
                this.imageLoader.display(holder.avatarMiddle, userBrief.getSmallAvatar());
            }
            holder.nickMiddle.setText(userBrief.getNick());
            holder.cellMiddle.setTag(Integer.valueOf(index));
        } else {
            // INVISIBLE rather than GONE, so the remaining cells keep their place in the row.
            holder.cellMiddle.setVisibility(View.INVISIBLE);
        }
        // Recomputed from the row instead of incremented, giving the third index whichever middle
        // branch ran.
        index = position * this.columnCount + 2;
        if (index < this.users.size()) {
            holder.cellRight.setVisibility(View.VISIBLE);
            userBrief = (UserBrief) this.users.get(index);
            if (this.imageLoader != null) {
                this.imageLoader.display(holder.avatarRight, userBrief.getSmallAvatar());
            }
            holder.nickRight.setText(userBrief.getNick());
            holder.cellRight.setTag(Integer.valueOf(index));
        } else {
            holder.cellRight.setVisibility(View.INVISIBLE);
        }
    }
}
