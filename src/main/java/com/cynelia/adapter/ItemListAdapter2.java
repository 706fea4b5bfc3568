/*
 * Backs a list screen with item rows and, when the keyword list's second collection (items2) has
 * entries, one extra row after them showing up to two of those entries and a topic link. The
 * filter callbacks and setCity write straight into the KeywordItemList that the constructor
 * creates and hands to the superclass, so later loads use those values. getView picks the row kind
 * from its position, reuses a recycled view only when the view's type tag matches, and stores the
 * position in tags. onClick reads those tags back and dispatches on the clicked view's id.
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
import com.cynelia.data.KeywordItemList;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;

import java.util.List;

public final class ItemListAdapter2 extends ItemActionsAdapter implements View.OnClickListener, RangeCallback, EmptyListListener {

	/**
	 * Returned by getFooterPosition when there is no extra row; -1 never equals a real list
	 * position.
	 */
	public static final int NO_POSITION = -1;

	private Context context;

	private LayoutInflater inflater;

	private KeywordItemList data;

	private ImageLoader imageLoader;


	/**
	 * Row type ids returned by getItemViewType; they must stay inside 0..getViewTypeCount()-1 and
	 * are also stored under list_type_tag so getView can tell which recycled views fit.
	 */
	private final int itemType = 0;

	private final int footerType = 1;

	/**
	 * Creates this adapter's own KeywordItemList, registers itself as the list's empty-list
	 * listener, and passes the list to the superclass through bindDataSet; images go through the
	 * shared default loader.
	 */
	public ItemListAdapter2 (Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		data = new KeywordItemList();
		data.emptyListListener = this;
		bindDataSet(data);
		imageLoader = ImageLoader.getDefault();
	}

	/**
	 * These callbacks only change query fields on the list; they neither reload nor notify, so the
	 * new values take effect on the next load.
	 */
	@Override
	public void onStepChanged(int step){
		data.categoryId = step;
	}

	@Override
	public void onLowerChanged(double lower){
		// The lower value is stored as latitude and the upper value, below, as longitude.
		data.latitude = lower;
	}

	@Override
	public void onUpperChanged(double upper){
		data.longitude = upper;
	}

	public void setCity(String city) {
		// The city is stored as the list's keyword.
		data.keyword = city;
	}

	// the pair row follows the regular items when the second list has entries
	private int getFooterPosition() {
		List<ItemBrief> lis = data.items2;

		// Example: with 10 regular items and a non-empty items2, the extra row sits at position
		// 10; with items2 null or empty this is -1, which no position matches.
		return lis != null && lis.size() > 0 ? super.getCount() : NO_POSITION;
	}

	@Override
	public void onListEmpty() {
		// Refreshes the list view when the data list reports it is empty.
		notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		List<ItemBrief> lis = data.items2;

		// Example: 10 regular items and 3 entries in items2 give 11 rows, because all second-list
		// entries share one row.
		int count = lis != null && lis.size() > 0? super.getCount() + 1: super.getCount();
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		return position == getFooterPosition() ? footerType : itemType ;
	}

	@Override
	public int getViewTypeCount() {
		// One type for item rows and one for the extra row.
		return 2;
	}

	@Override
	public void onClick(View v) {
		// Positions for the tagged views come from list_holder_tag, which the bind methods write
		// as an Integer.
		int id = v.getId();

		switch(id){
		case R.id.item_list2_item_seller_avatar:
			Integer index = (Integer) v.getTag(R.id.list_holder_tag);

			ItemBrief item = (ItemBrief) getItem(index);

			if (item != null) {
				// Uses the seller for items on sale and the buyer otherwise, the same choice
				// bindItemView makes for the avatar, so the opened profile matches the shown
				// picture.
				UserDetail uu = item.forSale ? item.itemSeller : item.itemBuyer;

				UserBrief b = new UserBrief();
				b.getUserBrief(uu);
				openUserInfo(b);

			}

			break;
		case R.id.item_list_like:
			likeItem((Integer) v.getTag(R.id.list_holder_tag));
			break;
		case R.id.item_list_item:
			Integer index1 = (Integer) v.getTag(R.id.list_holder_tag);

			openItemDetail(index1);
			break;
		case R.id.item_list_footer:
			// Clicks on a view with the footer id hand the topic code to the listener.
			openTopicLink();
			break;
		default:
			break;
		}
	}

	private void openItemDetail(int index) {
		// Records the analytics event first, then opens the detail screen by item id; nothing
		// opens if getItem returns null.
		UmengEvents.onEvent(context, "topic_item_detail");
		ItemBrief brief = (ItemBrief) getItem(index);
		if (brief != null) {
			Navigator.openItemDetail(brief.itemId, context);
		}
	}

	private void openTopicLink() {
		// The topic code is passed as is, even when null; the analytics event is recorded whether
		// or not a listener is set.
		String topicId = this.data.code;

		if(listener5 != null){
			listener5.onResult(topicId);
		}

		UmengEvents.onEvent(context, "topic_page_bottom_link");
	}

	@Override
	protected void onDetailLoaded(ItemBrief brief, ItemDetail detail) {
		// When the superclass reports a loaded detail, its fields are copied into the brief by the
		// list-specific helper.
		ItemBrief.copyItemBrief4TopicAndCategoryList(brief, detail);
	}

	/**
	 * Same lookup as the avatar branch of onClick: choose seller or buyer, wrap it in a UserBrief,
	 * open that user.
	 */
	private void openSellerProfile(int index) {
		ItemBrief item = (ItemBrief) getItem(index);
		if (item != null) {
			UserDetail uu = item.forSale ? item.itemSeller : item.itemBuyer;

			UserBrief b = new UserBrief();
			b.getUserBrief(uu);
			openUserInfo(b);
		}
	}

	private void openUserInfo(UserBrief b) {
		// Only the uid from the brief is passed on to the user info screen.
		NewUserInfoActivity.start(context, b.getUid());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Called for every requested position before the row is built.
		this.checkLoadPosition(position);
		View view = convertView;
		if(this.getFooterPosition() != position){
			// A recycled view is reused only if its type tag equals the needed type; every view
			// inflated here gets that tag, so the cast finds a value.
			if(view == null || (Integer)view.getTag(R.id.list_type_tag) != itemType){
				view = inflateItemView();
			}
			bindItemView(view, position);
		}else{
			if(view == null || (Integer)view.getTag(R.id.list_type_tag) != footerType){
				view = inflatePairView();
			}
			bindPairView(view, position);
		}

		return view;
	}

	/**
	 * Same as the item branch of getView, without the load-position check.
	 */
	private View getItemView(int position, View convertView) {
		View view = convertView;
		if(view == null || (Integer)view.getTag(R.id.list_type_tag) != itemType){
			view = inflateItemView();
		}
		bindItemView(view, position);
		return view;
	}

	/**
	 * Same as the extra-row branch of getView.
	 */
	private View getPairView(int position, View convertView) {
		View view = convertView;
		if(view == null || (Integer)view.getTag(R.id.list_type_tag) != footerType){
			view = inflatePairView();
		}
		bindPairView(view, position);
		return view;
	}

	private View inflateItemView(){
		// The row, the avatar and the like button all use this adapter as click listener; the
		// holder is the view's plain tag, while the type and the position use separate tag keys.
		View view = inflater.inflate(R.layout.item_list_usual_two, null);
		view.setOnClickListener(this);
		view.setTag(R.id.list_type_tag, itemType);

		ItemHolder holder = new ItemHolder();
		holder.avatar = (ImageView) view.findViewById(R.id.item_list2_item_seller_avatar);
		holder.avatar.setOnClickListener(this);
		holder.image = (ImageView) view.findViewById(R.id.item_list2_item_image);
		holder.swapMark = view.findViewById(R.id.item_list2_item_swap_mark);
		holder.like = view.findViewById(R.id.item_list_like);
		holder.like.setOnClickListener(this);
		holder.vipIcon = view.findViewById(R.id.item_list2_item_vip_icon_wrapper);
		holder.sellerName = (TextView) view.findViewById(R.id.item_list2_item_seller_name);
		holder.name = (TextView) view.findViewById(R.id.item_list2_item_name);
		holder.price = (TextView) view.findViewById(R.id.item_list2_item_price);
		holder.voiceLength = (TextView) view.findViewById(R.id.item_price_and_len_len);

		view.setTag(holder);
		return view;
	}

	private View inflatePairView(){
		// Only the row itself gets the click listener, so a tap anywhere on it is handled by the
		// row view's id.
		View view = inflater.inflate(R.layout.item_list_concern, null);
		view.setOnClickListener(this);
		view.setTag(R.id.list_type_tag, footerType);
		PairHolder holder = new PairHolder();
		holder.firstImage = (ImageView) view.findViewById(R.id.item_list2_first_item_image);

		holder.firstDuration = (TextView) view.findViewById(R.id.item_list2_first_item_duration);

		holder.firstName = (TextView) view.findViewById(R.id.item_list2_first_item_name);

		holder.firstPrice = (TextView) view.findViewById(R.id.item_list2_first_item_price);

		holder.firstAddress = (TextView) view.findViewById(R.id.item_list2_first_item_address);

		holder.secondWrapper = view.findViewById(R.id.item_list2_second_item_wrapper);
		holder.secondImage = (ImageView) view.findViewById(R.id.item_list2_second_item_image);
		holder.secondDuration = (TextView) view.findViewById(R.id.item_list2_second_item_duration);
		holder.secondName = (TextView) view.findViewById(R.id.item_list2_second_item_name);
		holder.secondPrice = (TextView) view.findViewById(R.id.item_list2_second_item_price);
		holder.secondAddress = (TextView) view.findViewById(R.id.item_list2_second_item_address);
		view.setTag(holder);
		return view;
	}

	private void bindItemView(View view, int position) {
		// The position is written on the row, and below on the like and avatar views, so onClick
		// can find the item for whichever of them was tapped.
		view.setTag(R.id.list_holder_tag, position);
		ItemHolder b = (ItemHolder) view.getTag();
		ItemBrief item = (ItemBrief) getItem(position);
		if (item != null) {
			b.like.setTag(R.id.list_holder_tag, position);
			b.avatar.setTag(R.id.list_holder_tag, position);

			if (item.itemLiked) {
				b.like.setSelected(true);
			} else {
				b.like.setSelected(false);
			}

			if (item.itemVoiceLength > 0) {
				b.voiceLength.setVisibility(View.VISIBLE);
				// The voice length gets a double-quote suffix, e.g. 12 shows as 12"; INVISIBLE
				// keeps the space when there is none.
				b.voiceLength.setText(item.itemVoiceLength + "\"");
			} else {
				b.voiceLength.setVisibility(View.INVISIBLE);
			}

			// The swap mark shows for items not for sale and for items on sale that allow
			// swapping; it is hidden only for items on sale without swapping.
			if (item.forSale && item.canSwap) {
				b.swapMark.setVisibility(View.VISIBLE);
			} else if (!item.forSale) {
				b.swapMark.setVisibility(View.VISIBLE);
			} else {
				b.swapMark.setVisibility(View.GONE);
			}

			b.name.setText(item.itemName);

			UserDetail u = item.forSale ? item.itemSeller : item.itemBuyer;
			if (u != null) {
				String name = "By: " + u.getNick();
				b.sellerName.setText(name);
			} else {
				b.sellerName.setText("");
			}

			if (u != null && u.isVip()) {
				b.vipIcon.setVisibility(View.VISIBLE);
			} else {
				b.vipIcon.setVisibility(View.GONE);
			}

			// A price of 0 shows a fixed text instead of a number; otherwise e.g. 150 shows as
			// ￥150, while the extra row puts a space after the sign.
			String pricea = item.itemPrice == 0 ? "面议" : "￥" + item.itemPrice;
			b.price.setText(pricea);


			if (u != null) {
				String url = u.getBigAvatar();
				imageLoader.display(b.avatar, url);
			} else {
				b.avatar.setImageDrawable(null);
			}

			// Image order: the large image URL, else a default asset for items not for sale, else
			// the image is cleared so a recycled row does not keep the old picture.
			String url = item.largeImageUrl;
			if (url != null) {
				imageLoader.display(b.image, url);
			} else if (!item.forSale) {
				imageLoader.display(b.image, "request_default_large.jpg");
			} else {
				b.image.setImageDrawable(null);
			}

		}
	}

	private void bindPairView(View view, int position) {
		view.setTag(R.id.list_holder_tag, position);
		PairHolder b = (PairHolder) view.getTag();
		List<ItemBrief> lis = data.items2;

		if(lis != null){

			// Only reached at the extra-row position, which exists only when items2 is non-empty,
			// so index 0 is present.
			ItemBrief ob = lis.get(0);

			if (ob != null) {
				b.firstAddress.setText(ob.city);
				b.firstName.setText(ob.itemName);

				String pricea = ob.itemPrice == 0 ? "面议" : "￥ " + ob.itemPrice;

				b.firstPrice.setText(pricea);

				if (ob.itemVoiceLength > 0) {
					b.firstDuration.setVisibility(View.VISIBLE);
					b.firstDuration.setText(ob.itemVoiceLength + "\"");
				} else {
					b.firstDuration.setVisibility(View.INVISIBLE);
				}

				if (imageLoader != null) {
					String url = ob.mediumImageUrl;
					if (url != null) {
						imageLoader.display(b.firstImage, url);
					} else if (!ob.forSale) {
						imageLoader.display(b.firstImage, "request_default_normal.jpg");
					} else {
						b.firstImage.setImageDrawable(null);
					}
				}
			}

			// The second slot is shown only when items2 has at least two entries; INVISIBLE keeps
			// the first slot's width unchanged.
			if (1 < lis.size()) {
				b.secondWrapper.setVisibility(View.VISIBLE);
				ItemBrief ob2 = lis.get(1);

				if (ob2 != null) {
					b.secondAddress.setText(ob2.city);

					b.secondName.setText(ob2.itemName);
					String pricea = ob2.itemPrice == 0 ? "面议" : "￥ " + ob2.itemPrice;

					b.secondPrice.setText(pricea);

					if (ob2.itemVoiceLength > 0) {
						b.secondDuration.setVisibility(View.VISIBLE);
						b.secondDuration.setText(ob2.itemVoiceLength + "\"");
					} else {
						b.secondDuration.setVisibility(View.INVISIBLE);
					}

					if (imageLoader != null) {
						String url = ob2.mediumImageUrl;
						if (url != null) {
							imageLoader.display(b.secondImage, url);
						} else if (!ob2.forSale) {
							imageLoader.display(b.secondImage, "request_default_normal.jpg");
						} else {
							b.secondImage.setImageDrawable(null);
						}
					}
				}
			} else {
				b.secondWrapper.setVisibility(View.INVISIBLE);
			}

			String code = this.data.code;

			// With a null code the link text is left as it was in the layout or the last bind.
			if (code != null) {
				((TextView) view.findViewById(R.id.item_list_concern_text)).setText("查看" + code + " >");
			}
		}
	}

	/**
	 * Fills the first slot of the extra row exactly as bindPairView does for entry 0.
	 */
	private void bindFirstPairItem(PairHolder b, ItemBrief ob) {
		b.firstAddress.setText(ob.city);
		b.firstName.setText(ob.itemName);

		String pricea = ob.itemPrice == 0 ? "面议" : "￥ " + ob.itemPrice;

		b.firstPrice.setText(pricea);

		if (ob.itemVoiceLength > 0) {
			b.firstDuration.setVisibility(View.VISIBLE);
			b.firstDuration.setText(ob.itemVoiceLength + "\"");
		} else {
			b.firstDuration.setVisibility(View.INVISIBLE);
		}

		if (imageLoader != null) {
			String url = ob.mediumImageUrl;
			if (url != null) {
				imageLoader.display(b.firstImage, url);
			} else if (!ob.forSale) {
				imageLoader.display(b.firstImage, "request_default_normal.jpg");
			} else {
				b.firstImage.setImageDrawable(null);
			}
		}
	}

	/**
	 * Fills the second slot exactly as bindPairView does for entry 1.
	 */
	private void bindSecondPairItem(PairHolder b, ItemBrief ob) {
		b.secondAddress.setText(ob.city);
		b.secondName.setText(ob.itemName);
		String pricea = ob.itemPrice == 0 ? "面议" : "￥ " + ob.itemPrice;

		b.secondPrice.setText(pricea);

		if (ob.itemVoiceLength > 0) {
			b.secondDuration.setVisibility(View.VISIBLE);
			b.secondDuration.setText(ob.itemVoiceLength + "\"");
		} else {
			b.secondDuration.setVisibility(View.INVISIBLE);
		}

		if (imageLoader != null) {
			String url = ob.mediumImageUrl;
			if (url != null) {
				imageLoader.display(b.secondImage, url);
			} else if (!ob.forSale) {
				imageLoader.display(b.secondImage, "request_default_normal.jpg");
			} else {
				b.secondImage.setImageDrawable(null);
			}
		}
	}
	/**
	 * Receives the topic code when the footer link is clicked; while null, openTopicLink only
	 * records the event.
	 */
	private StringCallback listener5;

	/**
	 * Replaces any listener set before.
	 */
	public void setListener(StringCallback listener) {
		this.listener5 = listener;
	}
}
