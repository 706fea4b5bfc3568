/*
 * Adapts an ItemListParams source to a two-column list. Each row shows two consecutive items.
 * While the source's items list is non-empty, one last row repeats its first two items under a
 * button labelled from the source's label. The constructor registers this adapter and a
 * LoadStateCallback as the source's empty-list and result listeners before binding it. The setters
 * and RangeCallback methods write filters into the source for the next load. A cell click opens
 * that item's detail, and the last row forwards the label, or else the code, to the
 * SelectionCallback.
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
import com.cynelia.data.ItemListParams;
import com.cynelia.data.ResultListener;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.image.ImageLoader;

import java.util.List;

public final class ItemListAdapter extends BaseListAdapter implements
View.OnClickListener, RangeCallback, EmptyListListener {

	/**
	 * Signals that there is no footer row; getFooterPosition returns it when the items list is
	 * empty or null.
	 */
	public static final int NO_POSITION = -1;

	/**
	 * View-type values stored under R.id.tag_first on each row view, so that a recycled view of
	 * the wrong kind is inflated again.
	 */
	private final int viewTypeItem = 0;
	private final int viewTypeFooter = 1;

	/**
	 * Receives index, label and code selections; each use skips it when it is null.
	 */
	SelectionCallback itemListener;

	/**
	 * Created once per adapter and given to the source in the constructor, so that load results
	 * reach this adapter.
	 */
	private final ResultListener dataListener = new LoadStateCallback(this);

	private Context context;

	private LayoutInflater inflater;
	
	private ItemListParams dataSource;

	private ImageLoader imageLoader;

	public ItemListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getDefault();
		this.dataSource = new ItemListParams();
		this.dataSource.emptyListListener = this;
		this.dataSource.listener = dataListener;
		bindDataSet(dataSource);
	}

	void updateStatus(int position) {
		if (itemListener != null) {
			itemListener.onIndexSelected(position);
		}
	}

	/**
	 * Sets the source's includeWanted flag; loadMore clears it before paging.
	 */
	void setRefreshing(boolean isRefresh) {
		dataSource.includeWanted = isRefresh;
	}

	public final void setKeyword(String keyword) {
		dataSource.keyword = keyword;
	}

	public final void setCategory(String category) {
		dataSource.category = category;
	}

	/**
	 * Sets the source's includeSold flag; no footer view is touched here.
	 */
	public final void setFooterVisible(boolean hasFooter) {
		dataSource.includeSold = hasFooter;
	}

	@Override
	public final void onStepChanged(int nextId) {
		dataSource.categoryId = nextId;
	}

	/**
	 * The lower bound is stored as the source's latitude, and the upper bound below it as the
	 * longitude.
	 */
	@Override
	public final void onLowerChanged(double lower) {
		dataSource.latitude = lower;
	}

	@Override
	public final void onUpperChanged(double upperBound) {
		dataSource.longitude = upperBound;
	}

	/**
	 * Acts only on an empty list: it clears the includeWanted flag and lets the base class reload
	 * if the network is up and nothing is busy.
	 */
	@Override
	public final void loadMore() {
		if(!hasItems()) {
			setRefreshing(false);
			super.loadMore();
		}
	}

	@Override
	public final void onListEmpty() {
		// Redraws the rows when the source reports an empty list.
		notifyDataSetChanged();
	}

	// two items per row
	private int getRowCount() {
		// Rounds up: a base count of 5 gives (5 + 1) / 2 = 3 rows, and the last row has only a
		// left cell.
		return (super.getCount() + 1) / 2;
	}

	/**
	 * The footer sits right after the item rows, so with 3 rows it is at position 3.
	 */
	private int getFooterPosition() {
		List<ItemBrief> items = dataSource.items;
		return items != null && items.size() > 0 ?
				getRowCount() : NO_POSITION;
	}

	@Override
	public final int getCount() {
		List<ItemBrief> items = dataSource.items;
		// Item rows plus one footer row while the items list is non-empty; for example, a base
		// count of 5 with items present gives 3 + 1 = 4 rows.
		if (items != null && items.size() > 0) {
			return getRowCount() + 1;
		}
		return getRowCount();
	}

	@Override
	public final void onClick(View view) {
		switch(view.getId()) {
		case R.id.row_item_leftcell:
		case R.id.row_item_rightcell: {
			// Cell tags hold the item index set in getView, or -1 for an empty cell, which is
			// ignored.
			int index = ((Integer)view.getTag()).intValue();
			if (index != -1) {
				ItemBrief b = (ItemBrief)getItem(index);
				if (b != null) {
					Navigator.openItemDetail(b.itemId, context);
				}
			}
			break;
		}
		// The header row prefers the label; only when there is no label is the code passed to
		// onTextChanged.
		case R.id.item_row_header: {
			String name = dataSource.label;
			if (name != null) {
				if (itemListener != null) {
					itemListener.onValueSelected(name);
				}
			}
			else {
				String url = dataSource.code;
				if (url != null) {
					if (itemListener != null) {
						itemListener.onTextChanged(url);
					}
				}
			}
			break;
		}
		}
	}

	// 点击了底部的卡片
	private void dispatchFooterClick() {
		// Uses the same label-then-code routing as the header branch of onClick.
		String name = dataSource.label;
		if (name != null) {
			if (itemListener != null) {
				itemListener.onValueSelected(name);
			}
		}
		else {
			String url = dataSource.code;
			if (url != null) {
				if (itemListener != null) {
					itemListener.onTextChanged(url);
				}
			}
		}
	}

	/**
	 * Opens the detail screen for the item at a list index; a null item does nothing.
	 */
	private void openItem(int position) {
		ItemBrief b = (ItemBrief)getItem(position);
		if (b != null) {
			Navigator.openItemDetail(b.itemId, context);
		}
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// A row position maps to the index of its left item, so row 3 checks item 6 and may
		// refresh, page in more items or show the empty state.
		checkLoadPosition(position * 2);
		List<ItemBrief> items = dataSource.items;
		// Computed the same way as getFooterPosition: the row after the last item row, or -1 when
		// there are no items.
		int footerIndex = items != null && items.size() > 0 ?
				getRowCount() : NO_POSITION;
		if (footerIndex != position) {
			// Reuses the recycled view only if it is an item row; otherwise it inflates a new one
			// and attaches a fresh ListCellHolder.
			if (convertView == null || ((Integer)convertView.getTag(R.id.tag_first)) != viewTypeItem) {
				convertView = inflater.inflate(R.layout.row_item, null);
				convertView.setTag(R.id.tag_first, viewTypeItem);
				bindViewHolder(convertView);
			}
			ListCellHolder entryHolder = (ListCellHolder)convertView.getTag();
			// Row 2 shows items 4 and 5 in its left and right cells.
			int leftIndex = position * 2;
			ItemBrief b = (ItemBrief)getItem(leftIndex);
			if (b != null) {
				bindLeftItem(entryHolder, b);
				entryHolder.container.setTag(leftIndex);
				entryHolder.container.setOnClickListener(this);
			}
			else {
				// The value -1 makes onClick ignore this cell.
				entryHolder.container.setTag(-1);
			}
			int rightIndex = leftIndex + 1;
			// A right cell exists only below the base count: with 5 items, row 2's right index is
			// 5, which is not below 5, so its right cell is hidden.
			if (rightIndex < super.getCount()) {
				entryHolder.divider.setVisibility(View.VISIBLE);
				b = (ItemBrief)getItem(rightIndex);
				if (b != null) {
					bindRightItem(entryHolder, b);
					entryHolder.divider.setTag(rightIndex);
					entryHolder.divider.setOnClickListener(this);
				}
				else {
					entryHolder.divider.setTag(-1);
				}
			}
			else {
				entryHolder.divider.setVisibility(View.INVISIBLE);
			}
		}
		else {
			// Footer branch: reuses only a footer view, and otherwise inflates the header layout.
			if (convertView == null || ((Integer)convertView.getTag(R.id.tag_first)) != viewTypeFooter) {
				convertView = inflater.inflate(R.layout.item_row_header, null);
				convertView.setOnClickListener(this);
				convertView.setTag(R.id.tag_first, viewTypeFooter);
				bindViewHolder(convertView);
			}
			// Set again on reuse, so that a recycled footer also routes its clicks to this
			// adapter.
			convertView.setOnClickListener(this);
			ListCellHolder entryHolder = (ListCellHolder)convertView.getTag();
			if (items != null) {
				// The footer previews the first item and, when there are at least two, the second
				// one.
				ItemBrief b = items.get(0);
				if (b != null) {
					bindLeftItem(entryHolder, b);
				}
				if (1 < items.size()) {
					entryHolder.divider.setVisibility(View.VISIBLE);
					b = items.get(1);
					if (b != null) {
						bindRightItem(entryHolder, b);
					}
				}
				else {
					entryHolder.divider.setVisibility(View.INVISIBLE);
				}
				// The button text is set only when both label and category are present; otherwise
				// the view keeps its previous text.
				String viewName = dataSource.label;
				if (viewName != null) {
					String category = dataSource.category;
					if (category != null) {
						TextView txtButton = (TextView)convertView.findViewById(R.id.item_row_header_button);
						txtButton.setText("查看" + viewName + " >");
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Builds an item row the same way as the item branch of getView.
	 */
	private View bindRowPair(int position, View convertView) {
		if (convertView == null || ((Integer)convertView.getTag(R.id.tag_first)) != viewTypeItem) {
			convertView = inflater.inflate(R.layout.row_item, null);
			convertView.setTag(R.id.tag_first, viewTypeItem);
			bindViewHolder(convertView);
		}
		ListCellHolder entryHolder = (ListCellHolder)convertView.getTag();
		int leftIndex = position * 2;
		ItemBrief b = (ItemBrief)getItem(leftIndex);
		if (b != null) {
			bindLeftItem(entryHolder, b);
			entryHolder.container.setTag(leftIndex);
			entryHolder.container.setOnClickListener(this);
		}
		else {
			entryHolder.container.setTag(-1);
		}
		int rightIndex = leftIndex + 1;
		if (rightIndex < super.getCount()) {
			entryHolder.divider.setVisibility(View.VISIBLE);
			b = (ItemBrief)getItem(rightIndex);
			if (b != null) {
				bindRightItem(entryHolder, b);
				entryHolder.divider.setTag(rightIndex);
				entryHolder.divider.setOnClickListener(this);
			}
			else {
				entryHolder.divider.setTag(-1);
			}
		}
		else {
			entryHolder.divider.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Builds the footer row the same way as the footer branch of getView.
	 */
	private View bindFooterRow(int position, View convertView) {
		if (convertView == null || ((Integer)convertView.getTag(R.id.tag_first)) != viewTypeFooter) {
			convertView = inflater.inflate(R.layout.item_row_header, null);
			convertView.setOnClickListener(this);
			convertView.setTag(R.id.tag_first, viewTypeFooter);
			bindViewHolder(convertView);
		}
		convertView.setOnClickListener(this);
		ListCellHolder entryHolder = (ListCellHolder)convertView.getTag();
		List<ItemBrief> items = dataSource.items;
		if (items != null) {
			ItemBrief b = items.get(0);
			if (b != null) {
				bindLeftItem(entryHolder, b);
			}
			if (1 < items.size()) {
				entryHolder.divider.setVisibility(View.VISIBLE);
				b = items.get(1);
				if (b != null) {
					bindRightItem(entryHolder, b);
				}
			}
			else {
				entryHolder.divider.setVisibility(View.INVISIBLE);
			}
			String viewName = dataSource.label;
			if (viewName != null) {
				String category = dataSource.category;
				if (category != null) {
					TextView txtButton = (TextView)convertView.findViewById(R.id.item_row_header_button);
					txtButton.setText("查看" + viewName + " >");
				}
			}
		}
		return convertView;
	}

	/**
	 * Inflates a new item row, tagged as viewTypeItem, with its holder attached.
	 */
	private View createItemView() {
		View view = inflater.inflate(R.layout.row_item, null);
		view.setTag(R.id.tag_first, viewTypeItem);
		bindViewHolder(view);
		return view;
	}

	/**
	 * Inflates a new footer row with this adapter as its click listener and its holder attached.
	 */
	private View createFooterView() {
		View view = inflater.inflate(R.layout.item_row_header, null);
		view.setOnClickListener(this);
		view.setTag(R.id.tag_first, viewTypeFooter);
		bindViewHolder(view);
		return view;
	}

	/**
	 * Caches the row's sub-views in a ListCellHolder stored as the view's plain tag. The left-cell
	 * fields come from ids without a suffix, and the right-cell fields (divider, avatar and the
	 * seller fields) come from ids ending in 1.
	 */
	private static void bindViewHolder(View convertView) {
		ListCellHolder item = new ListCellHolder();
		item.container = convertView.findViewById(R.id.row_item_leftcell);
		item.photo = (ImageView)convertView.findViewById(R.id.entry_photo);
		item.title = (TextView)convertView.findViewById(R.id.item_distance);
		item.date = (TextView)convertView.findViewById(R.id.item_title);
		item.status = (TextView)convertView.findViewById(R.id.item_state);
		item.amount = (TextView)convertView.findViewById(R.id.item_location);
		item.divider = convertView.findViewById(R.id.row_item_rightcell);
		item.avatar = (ImageView)convertView.findViewById(R.id.entry_photo1);
		item.sellerName = (TextView)convertView.findViewById(R.id.item_distance1);
		item.sellerDate = (TextView)convertView.findViewById(R.id.item_title1);
		item.sellerStatus = (TextView)convertView.findViewById(R.id.item_state1);
		item.sellerLabel = (TextView)convertView.findViewById(R.id.item_location1);
		convertView.setTag(item);
	}

	/**
	 * Fills an existing item row as getView does, without inflating.
	 */
	private void bindRow(View convertView, int position) {
		ListCellHolder entryHolder = (ListCellHolder)convertView.getTag();
		int leftIndex = position * 2;
		ItemBrief b = (ItemBrief)getItem(leftIndex);
		if (b != null) {
			bindLeftItem(entryHolder, b);
			entryHolder.container.setTag(leftIndex);
			entryHolder.container.setOnClickListener(this);
		}
		else {
			entryHolder.container.setTag(-1);
		}
		int rightIndex = leftIndex + 1;
		if (rightIndex < super.getCount()) {
			entryHolder.divider.setVisibility(View.VISIBLE);
			b = (ItemBrief)getItem(rightIndex);
			if (b != null) {
				bindRightItem(entryHolder, b);
				entryHolder.divider.setTag(rightIndex);
				entryHolder.divider.setOnClickListener(this);
			}
			else {
				entryHolder.divider.setTag(-1);
			}
		}
		else {
			entryHolder.divider.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills an existing footer row as getView does, without inflating.
	 */
	private void bindFooter(View convertView) {
		convertView.setOnClickListener(this);
		ListCellHolder entryHolder = (ListCellHolder)convertView.getTag();
		List<ItemBrief> items = dataSource.items;
		if (items != null) {
			ItemBrief b = items.get(0);
			if (b != null) {
				bindLeftItem(entryHolder, b);
			}
			if (1 < items.size()) {
				entryHolder.divider.setVisibility(View.VISIBLE);
				b = items.get(1);
				if (b != null) {
					bindRightItem(entryHolder, b);
				}
			}
			else {
				entryHolder.divider.setVisibility(View.INVISIBLE);
			}
			String viewName = dataSource.label;
			if (viewName != null) {
				String category = dataSource.category;
				if (category != null) {
					TextView txtButton = (TextView)convertView.findViewById(R.id.item_row_header_button);
					txtButton.setText("查看" + viewName + " >");
				}
			}
		}
	}

	// 绑定左边的条目
	private void bindLeftItem(ListCellHolder holder, ItemBrief b) {
		// The holder fields are filled by content, not by their names: amount gets the city, date
		// the item name, status the price, title the voice length and photo the image.
		holder.amount.setText(b.city);
		holder.date.setText(b.itemName);
		String price = "";
		// A price of 0 shows 面议 instead of an amount; a price of 120 becomes "￥ 120".
		if (b.itemPrice == 0) {
			price = "面议";
		}
		else {
			price = "￥ " + b.itemPrice;
		}
		holder.status.setText(price);
		// A voice length of 12 shows 12" in the label; a length of zero or less hides it.
		if (b.itemVoiceLength > 0) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(b.itemVoiceLength + "\"");
		}
		else {
			holder.title.setVisibility(View.INVISIBLE);
		}
		if (imageLoader != null) {
			String mediumImageUrl = b.mediumImageUrl;
			// With no medium URL, the item gets the default image.
			if (mediumImageUrl != null) {
				imageLoader.display(holder.photo, mediumImageUrl);
			}
			else {
				imageLoader.display(holder.photo, "request_default_normal.jpg");
			}
		}
	}

	// 绑定右边条目
	private void bindRightItem(ListCellHolder holder, ItemBrief b) {
		// Mirrors bindLeftItem for the right cell: sellerLabel gets the city, sellerDate the name,
		// sellerStatus the price, sellerName the voice length and avatar the image.
		holder.sellerLabel.setText(b.city);
		holder.sellerDate.setText(b.itemName);
		String price = "";
		if (b.itemPrice == 0) {
			price = "面议";
		}
		else {
			price = "￥ " + b.itemPrice;
		}
		holder.sellerStatus.setText(price);
		if (b.itemVoiceLength > 0) {
			holder.sellerName.setVisibility(View.VISIBLE);
			holder.sellerName.setText(b.itemVoiceLength + "\"");
		}
		else {
			holder.sellerName.setVisibility(View.INVISIBLE);
		}
		if (imageLoader != null) {
			String mediumImageUrl = b.mediumImageUrl;
			if (mediumImageUrl != null) {
				imageLoader.display(holder.avatar, mediumImageUrl);
			}
			else {
				imageLoader.display(holder.avatar, "request_default_normal.jpg");
			}
		}
	}

	/**
	 * Sets the receiver for selection callbacks; passing null turns them off.
	 */
	public final void setItemListener(SelectionCallback listener) {
		itemListener = listener;
	}
}
