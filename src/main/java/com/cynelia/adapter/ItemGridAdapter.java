/*
 * Adapter that lays the underlying item list out two per row: row r shows item 2r on the left and,
 * when it exists, item 2r+1 on the right. getView reuses or inflates a row view, and bindRow fills
 * each cell and stores its item index in that cell's tag, or NO_ITEM when getItem returns null.
 * The shared onClick reads that tag back to open the item's detail screen, so a cell has to be
 * bound before it is clicked.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.audio.Navigator;
import com.cynelia.data.EmptyListListener;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.image.ImageLoader;

public abstract class ItemGridAdapter extends BaseListAdapter implements View.OnClickListener,EmptyListListener {
    private Context context;
    private ImageLoader imageLoader;

    protected ItemGridAdapter(Context ctx) {
        context = ctx;
        imageLoader = ImageLoader.getDefault();
    }

    @Override
    public int getCount() {
        // Row count, not item count: 5 items give (5+1)/2 = 3 rows, 4 give 2, 0 give 0;
        // super.getCount stays the item count.
        int count = super.getCount();
        return (count + 1) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // checkLoadPosition gets the item index of the row's left cell, e.g. row 3 gives item 6.
        checkLoadPosition(position * 2);
        if (convertView == null) {
            convertView = createRowView();
        }
        bindRow(convertView, position);
        return convertView;
    }

    /**
     * Inflates without a parent, tags the root with a GridCellHolder and makes this adapter the
     * click listener of both cells.
     */
    private View createRowView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
        GridCellHolder holder = new GridCellHolder();
        holder.photo = (ImageView) view.findViewById(R.id.left_cell_photo);
        holder.price = (TextView) view.findViewById(R.id.left_cell_price);
        holder.voiceLength = (TextView) view.findViewById(R.id.left_cell_voice);
        holder.rightPhoto = (ImageView) view.findViewById(R.id.right_cell_photo);
        holder.rightPrice = (TextView) view.findViewById(R.id.right_cell_price);
        holder.rightVoiceLength = (TextView) view.findViewById(R.id.right_cell_voice);
        holder.leftCell = view.findViewById(R.id.left_cell);
        holder.leftCell.setOnClickListener(this);
        holder.rightCell = view.findViewById(R.id.right_cell);
        holder.rightCell.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    private static void noop() {
    }

    private void bindRow(View view, int position) {
        GridCellHolder holder = (GridCellHolder) view.getTag();
        int itemIndex = position * 2;
        ItemBrief brief = (ItemBrief) getItem(itemIndex);
        if (brief != null) {
            bindLeftCell(holder, brief);
            holder.leftCell.setTag(itemIndex);
        } else {
            // A NO_ITEM tag makes a tap on this cell show a warning instead of opening an item.
            holder.leftCell.setTag(ItemGridAdapter.NO_ITEM);
        }
        itemIndex++;
        // Compared with the item count: with 5 items, row 2 gives index 5, which is not below 5,
        // so the right cell is hidden.
        if (itemIndex < super.getCount()) {
            holder.rightCell.setVisibility(View.VISIBLE);
            brief = (ItemBrief) getItem(itemIndex);
            if (brief != null) {
                bindRightCell(holder, brief);
                holder.rightCell.setTag(itemIndex);
            } else {
                holder.rightCell.setTag(ItemGridAdapter.NO_ITEM);
            }
        } else {
            // INVISIBLE keeps the cell's space in the layout while hiding it.
            holder.rightCell.setVisibility(View.INVISIBLE);
        }
    }

    private void bindLeftCell(GridCellHolder holder, ItemBrief brief) {
        bindItemCell(holder.price, holder.voiceLength, holder.photo, brief);
    }

    private void bindRightCell(GridCellHolder holder, ItemBrief brief) {
        bindItemCell(holder.rightPrice, holder.rightVoiceLength, holder.rightPhoto, brief);
    }

    private void bindItemCell(TextView price, TextView voiceLength, ImageView photo, ItemBrief brief) {
        // A price of 0 shows a fixed text instead of a number; any other price gets the yuan sign,
        // e.g. 25 becomes "￥ 25".
        price.setText(brief.itemPrice == 0 ? "面议" : "￥ " + brief.itemPrice);
        if (brief.itemVoiceLength > 0) {
            voiceLength.setVisibility(View.VISIBLE);
            // Length gets a trailing double quote, e.g. 12 becomes 12".
            voiceLength.setText(brief.itemVoiceLength + "\"");
        } else {
            voiceLength.setVisibility(View.INVISIBLE);
        }
        if (imageLoader != null) {
            String photoUrl = brief.mediumImageUrl;
            if (photoUrl != null) {
                imageLoader.display(photo, photoUrl);
            } else if (!brief.forSale) {
                imageLoader.display(photo, "request_default_normal.jpg");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // bindRow stores boxed Integers here; NO_ITEM means no item was bound to the cell.
        int tag = ((Integer) v.getTag()).intValue();
        if (tag == NO_ITEM) {
            onWarning("数据错误，请尝试下拉刷新解决问题");
        } else {
            ItemBrief brief = (ItemBrief) getItem(tag);
            if (brief != null) {
                Navigator.openItemDetail(brief.itemId, context);
            }
        }
    }

    private void openItemAt(int position) {
        ItemBrief brief = (ItemBrief) getItem(position);
        if (brief != null) {
            Navigator.openItemDetail(brief.itemId, context);
        }
    }

    /**
     * Tag value for a cell with no bound item; -1 can never be a valid item index.
     */
    public static final int NO_ITEM = -1;

    @Override
    public final void onListEmpty() {
        notifyDataSetChanged();
    }

}
