/*
 * Feeds a two-column category list in which each row shows two consecutive categories from items.
 * The constructor makes this adapter the listener of its cache manager, so cached results come in
 * through onCategoriesLoaded. That callback shows any non-empty cached list and then sends a
 * GetCatInfoRequest carrying the shown updateTime. CategoryResponseHandler applies the reply to
 * the package-private fields and saves new data back through the cache manager. The loading flag
 * is set here and cleared by the handler, so a second request is not sent while one is pending.
 * Tapping either half of a row opens the search screen for that category.
 */
package com.cynelia.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.DealCategoryOrSearchActivity;
import com.cynelia.activity.MainActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.Category;
import com.cynelia.data.mode.GetCatInfoRequest;
import com.cynelia.data.mode.GetCatInfoResponse;
import com.cynelia.data.mode.IconType;
import com.cynelia.image.ImageLoader;

import java.util.List;

public final class CategoryListAdapter extends BaseAdapter implements View.OnClickListener, CacheListener {
	private static final String TAG = "CategoryListAdapter";
	/**
	 * Raw list of Category objects. It stays null until data arrives, and getCount reports zero
	 * rows for null.
	 */
	List items;
	/**
	 * The updateTime of the list now shown. It is sent with each request, and replies are compared
	 * against it so that an unchanged list is not rebound.
	 */
	String categoryKey = null;
	private Context context;
	CategoryListener listener;
	CategoryCacheManager responseHandler;
	/**
	 * True while a request is outstanding; only CategoryResponseHandler resets it, when a response
	 * arrives.
	 */
	boolean loading = false;

	public CategoryListAdapter(final Context context) {
		this.context = context;
		responseHandler = new CategoryCacheManager(this.context);
		responseHandler.listener = this;
	}

	/**
	 * Reads the cache on a separate thread; nothing is requested from the network until
	 * onCategoriesLoaded runs.
	 */
	public final void loadData() {
		new LoadCategoriesThread(
				responseHandler
				).start();
	}

	@Override
	public final void onSaveFinished() {
	}

	@Override
	public final void onCategoriesLoaded(final CategoryData data) {
		// Missing or empty cached data leaves the current list untouched, but the network step
		// below still runs.
		if (data != null
				&& data.categories != null
				&& data.categories.size() > 0){
			categoryKey = data.updateTime;
			items = data.categories;
			notifyDataSetChanged();
		}
	
		// With no network the listener only gets an error message. With a request already pending,
		// nothing happens at all.
		if ( !MainActivity.isNetworkAvailable()) {
			if (listener != null) {
				listener.onLoadError( "没有网络连接，请检查网络设置~");
			}
		} else if(!loading) {
			loading = true;
			if (listener != null) {
				listener.onLoadStart();
			}
			
			final String accessKey = AuthSession.getAccessKey();
			final String updateTime = categoryKey;
			final CategoryResponseHandler handler = new CategoryResponseHandler(this);
			final GetCatInfoRequest request = new GetCatInfoRequest();
			request.sessionId = accessKey;
			request.updateTime = updateTime;
			request.listener = handler;
			request.send(); //发网络请求
		}
	}

	//发网络请求
	private void requestData() {
		if ( !MainActivity.isNetworkAvailable()) {
			if (listener != null) {
				listener.onLoadError( "没有网络连接，请检查网络设置~");
			}
		} else if(!loading) {
			loading = true;
			if (listener != null) {
				listener.onLoadStart();
			}
			
			final String accessKey = AuthSession.getAccessKey();
			final String updateTime = categoryKey;
			final CategoryResponseHandler handler = new CategoryResponseHandler(this);
			final GetCatInfoRequest request = new GetCatInfoRequest();
			request.sessionId = accessKey;
			request.updateTime = updateTime;
			request.listener = handler;
			request.send(); //发网络请求
		}
	}

	//缓存数据
	private void cacheResponse(final GetCatInfoResponse response) {
		final CategoryData data = new CategoryData();
		data.updateTime = response.updateTime;
		data.categories = response.categories;
		
		new SaveCategoriesThread(
				responseHandler,
				data
				).start();
	}

	@Override
	public final int getCount() {
		
		// Two categories per row, rounding up: 5 items give (5 + 1) / 2 = 3 rows, and the last row
		// holds only a left half.
		return items == null ? 0 :(items.size() + 1) / 2;

	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		if(convertView == null) { //convertView为null时创建新的行视图
			convertView = createRowView();
		}
		bindRow(convertView, position);
		return convertView;
	}
	
	private View createRowView() {
		final View row = LayoutInflater.from(context).inflate(R.layout.item_category_list, null);
		final CategoryViewHolder holder = new CategoryViewHolder((byte) 0);
		holder.leftItem = row.findViewById(R.id.left_item);
		// Both halves share this adapter as click listener; onClick tells them apart by the index
		// tag that bindRow sets.
		holder.leftItem.setOnClickListener(this);
		holder.leftIcon = (ImageView) row.findViewById(R.id.left_icon);
		holder.leftTitle = (TextView) row.findViewById(R.id.left_title);
		holder.leftSubtitle = (TextView) row.findViewById(R.id.left_subtitle);
		holder.rightItem = row.findViewById(R.id.right_item);
		holder.rightItem.setOnClickListener(this);
		holder.rightIcon = (ImageView) row.findViewById(R.id.right_icon);
		holder.rightTitle = (TextView) row.findViewById(R.id.right_title);
		holder.rightSubtitle = (TextView) row.findViewById(R.id.right_subtitle);
		row.setTag(holder);
		return row;
	}

	private void bindRow(final View row, final int position) {
		final CategoryViewHolder holder = (CategoryViewHolder) row.getTag();
		// Row 2 covers indices 4 and 5. With 5 items the right half has no category and is made
		// INVISIBLE, which keeps its space so the left half keeps its width.
		final int leftPosition = position * 2;
		final Category left = (Category) items.get(leftPosition);
		if(left != null) {
			holder.leftItem.setTag(leftPosition);
			bindItem(left, holder.leftIcon, holder.leftTitle, holder.leftSubtitle);
		}
		
		final int rightPosition = leftPosition + 1;
		if(rightPosition < items.size()) {
			holder.rightItem.setTag(rightPosition);
			final Category right = (Category) items.get(rightPosition);
			// A recycled row may carry a right half hidden by an earlier binding, so visibility is
			// set back here.
			holder.rightItem.setVisibility(View.VISIBLE);
			bindItem(right, holder.rightIcon, holder.rightTitle, holder.rightSubtitle);
		} else {
			holder.rightItem.setVisibility(View.INVISIBLE);
		}
	}

	private void bindItem(final Category category, final ImageView icon, final TextView title, final TextView subtitle) {
		title.setText(category.name);
		if (category.tags != null) {
			final StringBuilder str = new StringBuilder();
			// Tags are joined with two spaces and no trailing separator, so [a, b, c] gives "a  b
			// c".
			final int tagCount = category.tags.size();
			for (int i = 0; i < tagCount; ++i) {
				str.append((String) category.tags.get(i));
				if (i + 1 < tagCount) {
					str.append("  ");
				}
			}
			subtitle.setText(str.toString());
		} else {
			// Clearing is needed because a recycled row's TextView may still hold an earlier
			// category's tags.
			subtitle.setText("");
		}

		// Other icon types, and LOCAL with a non-positive id, leave whatever image the recycled
		// ImageView already shows.
		if (category.iconType == IconType.LOCAL) {
			if (category.iconResId > 0) {
				icon.setImageResource(category.iconResId);
			}
		} else if (category.iconType == IconType.SERVER) {
			final String url = category.iconUrl;
			loadImage(icon, url);
		}
	}
	
	private static void loadImage(final ImageView imageView, final String imageUrl) {
		ImageLoader.getDefault().display(imageView, imageUrl);
	}
	
	@Override
	public final void onClick(final View v) {
		// The tag is the Integer index into items stored by bindRow, not the row position.
		final int index = (Integer)v.getTag();
		final Category cat = (Category) items.get(index);
		DealCategoryOrSearchActivity.start(cat.name, null, context);
		UmengEvents.onEventWithIndex(context, "category", 0);
	}
	
	private void setCategoryFlag(boolean flag) {
		UmengEvents.onEventWithIndex(context, "category", 0);
	}

	public final void setListener(final CategoryListener listener) {
		this.listener = listener;
	}
}
