/*
 * Turns a flat item list from BaseListAdapter into rows of two items, using two row types. Pair
 * rows use the home_listitem layout. When the item count is odd, the last row is a single row in
 * the home_listitem_help layout, and its right side opens HelpActivity. getView picks the type
 * from getItemViewType, keeps the views in a NormalItemHolder or ItemRowHolder as the row tag, and
 * binds flat indexes 2i and 2i+1. The right-hand view carries two tags: its row type under
 * tag_view_type, set when the row is created, and its flat item index, set at binding. onClick
 * combines them to open an item, open help, or warn.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.HelpActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.image.ImageLoader;

/**
 * One adapter instance listens to clicks on every row; it dispatches on the clicked view's id and
 * tags.
 */
public abstract class TwoColumnMixedAdapter 
		extends BaseListAdapter implements View.OnClickListener {
	/**
	 * Index tag for a side whose item was null at binding time; a click on it shows a warning.
	 */
	public static final int INVALID_POSITION = -1;

	/**
	 * Items per row, so row i starts at flat index i * COLUMNS.
	 */
	private final int COLUMNS = 2;
	/**
	 * Row-type values returned by getItemViewType; ListView requires them to lie in 0 to
	 * getViewTypeCount() - 1.
	 */
	private final int TYPE_PAIR = 0;
	private final int TYPE_SINGLE = 1;

	private Context context;
	protected LayoutInflater inflater;

	/**
	 * Fetched once in the constructor; if it is null, bindItemFields sets no image.
	 */
	private ImageLoader imageLoader;

	public TwoColumnMixedAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getDefault();
	}

	private Context requireContext() {
		return context;
	}

	// each row shows two items
	@Override
	public int getCount() {
		// Rounds up: 5 items give 3 rows, 4 give 2, and 0 give 0.
		return (super.getCount() + 1) / 2;
	}

	// with an odd item count the last row holds one item and a help entry
	@Override
	public int getItemViewType(int position) {
		// Only the last row of an odd count is single: 5 items give 3 rows, so position 2, holding
		// item 4, is TYPE_SINGLE, and positions 0 and 1 are pairs; with 4 items every row is a
		// pair.
		if (super.getCount() % COLUMNS == 1 && position == getCount() - 1) {
			return TYPE_SINGLE;
		} else {
			return TYPE_PAIR;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two row types, so ListView recycles pair rows and single rows separately and
		// the holder cast in getView fits the reused view.
		return 2;
	}

	@Override
	public void onClick(View view) {

		// Both row layouts use the same container ids, so the id alone cannot tell a second item
		// from the help side; clicks on any other id do nothing.
		switch (view.getId()) {
		case R.id.home_listitem_layout_left:
			openItemFromView(view);
			break;
		case R.id.home_listitem_layout_right:
			// The keyed type tag, set when the row was created, is separate from the default tag
			// that holds the flat index.
			int viewType = (Integer) view.getTag(R.id.tag_view_type);
			if (viewType == TYPE_SINGLE) {
				// The right side of a single row never gets an index tag, so the only thing it
				// does is open help.
				openHelp();
			} else if (viewType == TYPE_PAIR) {
				openItemFromView(view);
			}
			break;
		}
	}

	private void openHelp() {
		HelpActivity.start(context);
	}

	private void openItemFromView(View v) {
		// Reads the default tag, which is the flat item index written during binding.
		int pos = ((Integer) v.getTag());
		if (pos == INVALID_POSITION) {
			// This case is reached when getItem returned null for that side at binding time.
			onWarning("数据错误，请尝试下拉刷新解决问题");
		} else {
			openItem(pos);
		}
	}

	private void openItem(int pos) {
		// The item is fetched again by flat index at click time; a null result opens nothing.
		ItemBrief ib = (ItemBrief) getItem(pos);
		if (ib != null) {
			Navigator.openItemDetail(ib.itemId, context);
		}
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		// Passes the flat index of the row's first item to the base adapter before binding; for
		// example, row 3 passes 6.
		checkLoadPosition(i * COLUMNS);
		if (convertView == null) {
			// ListView hands back only views of the same type, so the type picks a layout only
			// when a new row has to be made.
			int viewType = getItemViewType(i);
			switch (viewType) {
			case TYPE_PAIR:
				convertView = inflater.inflate(R.layout.home_listitem, null);
				NormalItemHolder normalHolder = new NormalItemHolder();
				normalHolder.container = convertView.findViewById(R.id.home_listitem_layout_left);
				normalHolder.container.setOnClickListener(this);
				normalHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
				normalHolder.voiceLength = (TextView) convertView.findViewById(R.id.item_voice_length);
				normalHolder.name = (TextView) convertView.findViewById(R.id.home_listitem_image_name_left);
				normalHolder.price = (TextView) convertView.findViewById(R.id.home_listitem_price_left);
				normalHolder.city = (TextView) convertView.findViewById(R.id.home_listitem_city_left);

				normalHolder.actionView = convertView.findViewById(R.id.home_listitem_layout_right);
				normalHolder.actionView.setOnClickListener(this);
				// The keyed tag marks this right side as a second item and leaves the default tag
				// free for the flat index.
				normalHolder.actionView.setTag(R.id.tag_view_type, TYPE_PAIR);
				normalHolder.image2 = (ImageView) convertView.findViewById(R.id.item_image2);
				normalHolder.voiceLength2 = (TextView) convertView.findViewById(R.id.item_voice_length2);
				normalHolder.name2 = (TextView) convertView.findViewById(R.id.home_listitem_image_name_right);
				normalHolder.price2 = (TextView) convertView.findViewById(R.id.home_listitem_price_right);
				normalHolder.city2 = (TextView) convertView.findViewById(R.id.home_listitem_city_right);

				convertView.setTag(normalHolder);
				break;
			case TYPE_SINGLE:
				// Single rows use a separate layout whose right side serves as the help entry.
				convertView = inflater.inflate(R.layout.home_listitem_help, null);
				ItemRowHolder singleHolder = new ItemRowHolder();
				singleHolder.container = convertView.findViewById(R.id.home_listitem_layout_left);
				singleHolder.container.setOnClickListener(this);
				singleHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
				singleHolder.voiceLength = (TextView) convertView.findViewById(R.id.item_voice_length);
				singleHolder.name = (TextView) convertView.findViewById(R.id.home_listitem_image_name_left);
				singleHolder.price = (TextView) convertView.findViewById(R.id.home_listitem_price_left);
				singleHolder.city = (TextView) convertView.findViewById(R.id.home_listitem_city_left);

				singleHolder.actionView = convertView.findViewById(R.id.home_listitem_layout_right);
				singleHolder.actionView.setOnClickListener(this);
				// With this mark, onClick opens help for this side instead of reading an index.
				singleHolder.actionView.setTag(R.id.tag_view_type, TYPE_SINGLE);

				convertView.setTag(singleHolder);
				break;
			}
		}

		// The type is read again for binding; it matches the reused view's holder class because
		// views are recycled by type.
		switch (getItemViewType(i)) {
		case TYPE_PAIR:
			NormalItemHolder holder = (NormalItemHolder) convertView.getTag();
			
			img1: {
				// Row i shows flat items 2i and 2i+1, so row 1 shows items 2 and 3.
				int index = i * COLUMNS;
				ItemBrief item = (ItemBrief) getItem(index);
				if (item != null) {
					// bindSingleItem fills the primary (left) views that NormalItemHolder inherits
					// from ItemRowHolder.
					bindSingleItem(holder, item);
					holder.container.setTag(index);
				} else {
					// A recycled left side keeps its old content, but a click now warns instead of
					// opening.
					holder.container.setTag(INVALID_POSITION);
				}

				index++;
				// Compares with the item count, so the right side shows only when item 2i+1
				// exists; otherwise it is hidden and its index tag stays as it was.
				if (index < super.getCount()) {
					// Reset on each bind, because a recycled row may have had this side hidden.
					holder.actionView.setVisibility(View.VISIBLE);
					item = (ItemBrief) getItem(index);
					if (item != null) {
						// bindNormalItem fills the second set of views, such as name2 and image2.
						bindNormalItem(holder, item);
						holder.actionView.setTag(index);
					} else {
						holder.actionView.setTag(INVALID_POSITION);
					}
				} else {
					holder.actionView.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case TYPE_SINGLE:
			ItemRowHolder singleHolder = (ItemRowHolder) convertView.getTag();
			// The single row shows only the last item, at flat index 2i; with 5 items, row 2 binds
			// item 4.
			int index = i * COLUMNS;
			ItemBrief item = (ItemBrief) getItem(index);
			if (item != null) {
				// The right side gets no item data and no index tag here, so it stays the help
				// entry.
				bindSingleItem(singleHolder, item);
				singleHolder.container.setTag(index);
			} else {
				singleHolder.container.setTag(INVALID_POSITION);
			}
			break;
		}

		return convertView;
	}

	private View createRowView(int position) {
		View v = null;
		int viewType = getItemViewType(position);
		switch (viewType) {
		case TYPE_PAIR:
			v = inflater.inflate(R.layout.home_listitem, null);
			NormalItemHolder normalHolder = new NormalItemHolder();
			normalHolder.container = v.findViewById(R.id.home_listitem_layout_left);
			normalHolder.container.setOnClickListener(this);
			normalHolder.image = (ImageView) v.findViewById(R.id.item_image);
			normalHolder.voiceLength = (TextView) v.findViewById(R.id.item_voice_length);
			normalHolder.name = (TextView) v.findViewById(R.id.home_listitem_image_name_left);
			normalHolder.price = (TextView) v.findViewById(R.id.home_listitem_price_left);
			normalHolder.city = (TextView) v.findViewById(R.id.home_listitem_city_left);

			normalHolder.actionView = v.findViewById(R.id.home_listitem_layout_right);
			normalHolder.actionView.setOnClickListener(this);
			normalHolder.actionView.setTag(R.id.tag_view_type, TYPE_PAIR);
			normalHolder.image2 = (ImageView) v.findViewById(R.id.item_image2);
			normalHolder.voiceLength2 = (TextView) v.findViewById(R.id.item_voice_length2);
			normalHolder.name2 = (TextView) v.findViewById(R.id.home_listitem_image_name_right);
			normalHolder.price2 = (TextView) v.findViewById(R.id.home_listitem_price_right);
			normalHolder.city2 = (TextView) v.findViewById(R.id.home_listitem_city_right);

			v.setTag(normalHolder);
			break;
		case TYPE_SINGLE:
			v = inflater.inflate(R.layout.home_listitem_help, null);
			ItemRowHolder singleHolder = new ItemRowHolder();
			singleHolder.container = v.findViewById(R.id.home_listitem_layout_left);
			singleHolder.container.setOnClickListener(this);
			singleHolder.image = (ImageView) v.findViewById(R.id.item_image);
			singleHolder.voiceLength = (TextView) v.findViewById(R.id.item_voice_length);
			singleHolder.name = (TextView) v.findViewById(R.id.home_listitem_image_name_left);
			singleHolder.price = (TextView) v.findViewById(R.id.home_listitem_price_left);
			singleHolder.city = (TextView) v.findViewById(R.id.home_listitem_city_left);

			singleHolder.actionView = v.findViewById(R.id.home_listitem_layout_right);
			singleHolder.actionView.setOnClickListener(this);
			singleHolder.actionView.setTag(R.id.tag_view_type, TYPE_SINGLE);

			v.setTag(singleHolder);
			break;
		}
		return v;
	}

	private View createNormalRowView() {
		View v = inflater.inflate(R.layout.home_listitem, null);
		NormalItemHolder normalHolder = new NormalItemHolder();
		normalHolder.container = v.findViewById(R.id.home_listitem_layout_left);
		normalHolder.container.setOnClickListener(this);
		normalHolder.image = (ImageView) v.findViewById(R.id.item_image);
		normalHolder.voiceLength = (TextView) v.findViewById(R.id.item_voice_length);
		normalHolder.name = (TextView) v.findViewById(R.id.home_listitem_image_name_left);
		normalHolder.price = (TextView) v.findViewById(R.id.home_listitem_price_left);
		normalHolder.city = (TextView) v.findViewById(R.id.home_listitem_city_left);

		normalHolder.actionView = v.findViewById(R.id.home_listitem_layout_right);
		normalHolder.actionView.setOnClickListener(this);
		normalHolder.actionView.setTag(R.id.tag_view_type, TYPE_PAIR);
		normalHolder.image2 = (ImageView) v.findViewById(R.id.item_image2);
		normalHolder.voiceLength2 = (TextView) v.findViewById(R.id.item_voice_length2);
		normalHolder.name2 = (TextView) v.findViewById(R.id.home_listitem_image_name_right);
		normalHolder.price2 = (TextView) v.findViewById(R.id.home_listitem_price_right);
		normalHolder.city2 = (TextView) v.findViewById(R.id.home_listitem_city_right);

		v.setTag(normalHolder);

		return v;
	}

	private View createSingleRowView() {
		View v = inflater.inflate(R.layout.home_listitem_help, null);
		ItemRowHolder singleHolder = new ItemRowHolder();
		singleHolder.container = v.findViewById(R.id.home_listitem_layout_left);
		singleHolder.container.setOnClickListener(this);
		singleHolder.image = (ImageView) v.findViewById(R.id.item_image);
		singleHolder.voiceLength = (TextView) v.findViewById(R.id.item_voice_length);
		singleHolder.name = (TextView) v.findViewById(R.id.home_listitem_image_name_left);
		singleHolder.price = (TextView) v.findViewById(R.id.home_listitem_price_left);
		singleHolder.city = (TextView) v.findViewById(R.id.home_listitem_city_left);

		singleHolder.actionView = v.findViewById(R.id.home_listitem_layout_right);
		singleHolder.actionView.setOnClickListener(this);
		singleHolder.actionView.setTag(R.id.tag_view_type, TYPE_SINGLE);

		v.setTag(singleHolder);

		return v;
	}

	private void bindNormalHolder(View v, NormalItemHolder normalHolder) {
		normalHolder.container = v.findViewById(R.id.home_listitem_layout_left);
		normalHolder.container.setOnClickListener(this);
		normalHolder.image = (ImageView) v.findViewById(R.id.item_image);
		normalHolder.voiceLength = (TextView) v.findViewById(R.id.item_voice_length);
		normalHolder.name = (TextView) v.findViewById(R.id.home_listitem_image_name_left);
		normalHolder.price = (TextView) v.findViewById(R.id.home_listitem_price_left);
		normalHolder.city = (TextView) v.findViewById(R.id.home_listitem_city_left);

		normalHolder.actionView = v.findViewById(R.id.home_listitem_layout_right);
		normalHolder.actionView.setOnClickListener(this);
		normalHolder.actionView.setTag(R.id.tag_view_type, TYPE_PAIR);
		normalHolder.image2 = (ImageView) v.findViewById(R.id.item_image2);
		normalHolder.voiceLength2 = (TextView) v.findViewById(R.id.item_voice_length2);
		normalHolder.name2 = (TextView) v.findViewById(R.id.home_listitem_image_name_right);
		normalHolder.price2 = (TextView) v.findViewById(R.id.home_listitem_price_right);
		normalHolder.city2 = (TextView) v.findViewById(R.id.home_listitem_city_right);

		v.setTag(normalHolder);
	}

	/**
	 * Private and static, unlike the TwoColumnItemAdapter version, so the city text here cannot be
	 * changed by a subclass.
	 */
	private static void setCityText(TextView v, ItemBrief ib) {
		v.setText(ib.city);
	}

	private void bindRowAt(View v, int i) {
		switch (getItemViewType(i)) {
		case TYPE_PAIR:
			NormalItemHolder holder = (NormalItemHolder) v.getTag();

			img1: {
				int index = i * COLUMNS;
				ItemBrief item = (ItemBrief) getItem(index);
				if (item != null) {
					bindSingleItem(holder, item);
					holder.container.setTag(index);
				} else {
					holder.container.setTag(INVALID_POSITION);
				}

				index++;
				if (index < super.getCount()) {
					holder.actionView.setVisibility(View.VISIBLE);
					item = (ItemBrief) getItem(index);
					if (item != null) {
						bindItemFields(holder.name2, holder.price2, holder.city2,
								holder.voiceLength2, holder.image2, item);
						holder.actionView.setTag(index);
					} else {
						holder.actionView.setTag(INVALID_POSITION);
					}
				} else {
					holder.actionView.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case TYPE_SINGLE:
			ItemRowHolder sholder = (ItemRowHolder) v.getTag();
			img1: {
				int index = i * COLUMNS;
				ItemBrief item = (ItemBrief) getItem(index);
				if (item != null) {
					bindSingleItem(sholder, item);
					sholder.container.setTag(index);
				} else {
					sholder.container.setTag(INVALID_POSITION);
				}
			}
			break;
		}
	}

	private void bindNormalRow(View v, int i) {
		NormalItemHolder holder = (NormalItemHolder) v.getTag();

		img1: {
			int index = i * COLUMNS;
			ItemBrief item = (ItemBrief) getItem(index);
			if (item != null) {
				bindSingleItem(holder, item);
				
				holder.container.setTag(index);
			} else {
				holder.container.setTag(INVALID_POSITION);
			}

			index++;
			if (index < super.getCount()) {
				holder.actionView.setVisibility(View.VISIBLE);
				item = (ItemBrief) getItem(index);
				if (item != null) {
					bindItemFields(holder.name2, holder.price2, holder.city2,
							holder.voiceLength2, holder.image2, item);
					holder.actionView.setTag(index);
				} else {
					holder.actionView.setTag(INVALID_POSITION);
				}
			} else {
				holder.actionView.setVisibility(View.INVISIBLE);
			}

		}
	}

	private void bindSingleRow(View v, int i) {
		ItemRowHolder holder = (ItemRowHolder) v.getTag();
		img1: {
			int index = i * COLUMNS;
			ItemBrief item = (ItemBrief) getItem(index);
			if (item != null) {
				bindSingleItem(holder, item);
				holder.container.setTag(index);
			} else {
				holder.container.setTag(INVALID_POSITION);
			}
		}
	}

	/**
	 * Binds an item to a holder's primary views; this serves both the left side of a pair row and
	 * the only item of a single row.
	 */
	private void bindSingleItem(ItemRowHolder singleHolder, ItemBrief item) {
		bindItemFields(singleHolder.name, singleHolder.price,
				singleHolder.city, singleHolder.voiceLength,
				singleHolder.image, item);
	}

	/**
	 * Binds an item to the second set of views in a pair row.
	 */
	private void bindNormalItem(NormalItemHolder normalHolder, ItemBrief item) {
		bindItemFields(normalHolder.name2, normalHolder.price2,
				normalHolder.city2, normalHolder.voiceLength2,
				normalHolder.image2, item);
	}

	/**
	 * Fills one side's views from an item: city, name, price label, voice length and image. Each
	 * view passed in is written on every call, except the image when there is no loader, so a
	 * recycled side does not keep the previous item's values.
	 */
	private void bindItemFields(TextView name, TextView price, TextView place,
			TextView volume, ImageView image, ItemBrief item) {
		setCityText(place, item);
		name.setText(item.itemName);
		// A zero price shows the fixed label 面议; any other value gets the ￥ sign and a space, so
		// 120 shows as "￥ 120".
		price.setText(item.itemPrice == 0 ? "面议" : ("￥ " + item.itemPrice));
		// A positive length shows with a trailing double quote, so 15 becomes 15"; zero or a
		// negative value hides the view while INVISIBLE keeps its space.
		if (item.itemVoiceLength > 0) {
			volume.setVisibility(View.VISIBLE);
			volume.setText(item.itemVoiceLength + "\"");
		} else {
			volume.setVisibility(View.INVISIBLE);
		}

		// With no medium image URL, only items not for sale get the default image. For-sale items
		// get an empty image.
		if (imageLoader != null) {
			String imageUrl = item.mediumImageUrl;
			if (imageUrl != null) {
				imageLoader.display(image, imageUrl);
			} else if (!item.forSale) {
				imageLoader.display(image, "request_default_normal.jpg");
			} else {
				// Clearing the drawable keeps a recycled row from showing the previous item's
				// picture.
				image.setImageDrawable(null);
			}
		}
	}
}
