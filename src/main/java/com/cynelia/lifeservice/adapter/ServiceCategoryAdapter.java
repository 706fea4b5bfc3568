/*
 * Shows service categories three to a row, first from the local cache and then from the server.
 * loadCachedCategories starts an asynchronous cache read, and AdapterDataCallback shows any cached
 * list before calling loadCategoriesFromServer. The reply handler then replaces data and saves it
 * back to the cache. The loading flag keeps requests from overlapping, and listener hears about
 * refresh, error and finish. Each cell carries its item index as a tag, which onClick uses to open
 * that category's service list.
 */
package com.cynelia.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.MainActivity;
import com.cynelia.data.mode.ServiceCategoryItem;
import com.cynelia.data.mode.ServiceCategoryRequest;
import com.cynelia.image.ImageLoader;
import com.cynelia.image.WebResponseListener;
import com.cynelia.lifeservice.ServiceListActivity;

import java.util.List;

public final class ServiceCategoryAdapter extends BaseAdapter implements View.OnClickListener
{

	private LayoutInflater inflater;
	private Context context;
	/**
	 * A flat list of ServiceCategoryItem; each row is a slice of three. The callbacks replace it
	 * as a whole.
	 */
	List data;

	/**
	 * Set when a request is sent and cleared by CategoryResponseHandler; while it is set,
	 * loadCategoriesFromServer does nothing.
	 */
	boolean loading = false;

	AdapterListener listener;

	CategoryCache cache;

	public ServiceCategoryAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		cache = new CategoryCache(context);
		// The callback is wired here, so a cache read always leads on to a server fetch.
		cache.callback = new AdapterDataCallback(this);
	}

	public final void loadCachedCategories()
	{
		cache.loadCategoriesAsync();
	}
	
	/**
	 * With no network this reports an error and leaves loading as it was. Otherwise it starts at
	 * most one request at a time.
	 */
	void loadCategoriesFromServer()
	{
		if (!MainActivity.isNetworkAvailable())
		{
			if (listener != null)
			{
				listener.onLoadError("没有网络连接，请检查网络设置~");
			}
		}
		else
		{
			if (!loading)
			{
				loading = true;
				
				if (listener != null)
				{
					listener.onRefreshing();
				}
				
				// From here on this local shadows the listener field, which was already used
				// above.
				WebResponseListener listener = new CategoryResponseHandler(this);
				ServiceCategoryRequest request = new ServiceCategoryRequest();
				request.listener = listener;
				request.send();
			}
		}
	}

	/**
	 * Null or empty lists are not saved, so an empty reply leaves the existing cache in place.
	 */
	void saveCategoriesToCache(List categories)
	{
		if (categories != null && categories.size() > 0)
		{
			cache.saveCategoriesAsync(categories);
		}
	}
	
	// Each row shows three categories.
	@Override
	public int getCount()
	{
		// Rounds up: 7 items give (7 + 2) / 3 = 3 rows, and the last row holds one item.
		if (data != null)
		{
			return (data.size() + 2) / 3;
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the row's slice; for example, row 2 of 7 items is subList(6, 7). data must be
		// non-null.
		return data.subList(position * 3, Math.min(position * 3 + 3, data.size()));
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// Only new rows are inflated and tagged with a ViewHolder, which bindRow reads back from
		// recycled rows.
		if (view == null)
		{
			view = createItemView(parent);
		}
		
		bindRow(view, position);

		return view;
	}

	private View createItemView(ViewGroup parent)
	{
		View view;
		view = inflater.inflate(R.layout.service_category_row_cell_layout, parent, false);
		ViewHolder vh = new ViewHolder();
		
		vh.cellOne = view.findViewById(R.id.cell_1);
		// The adapter handles clicks on all three cells, and the index tag set in bindRow tells
		// them apart.
		vh.cellOne.setOnClickListener(this);
		vh.cellTwo = view.findViewById(R.id.cell_2);
		vh.cellTwo.setOnClickListener(this);
		vh.cellThree = view.findViewById(R.id.cell_3);
		vh.cellThree.setOnClickListener(this);
		
		vh.iconOne = (ImageView) view.findViewById(R.id.icon_1);
		vh.iconTwo = (ImageView) view.findViewById(R.id.icon_2);
		vh.iconThree = (ImageView) view.findViewById(R.id.icon_3);
		
		vh.titleOne = (TextView) view.findViewById(R.id.title_1);
		vh.titleTwo = (TextView) view.findViewById(R.id.title_2);
		vh.titleThree = (TextView) view.findViewById(R.id.title_3);
		
		view.setTag(vh);
		return view;
	}

	private void bindRow(View view, int row)
	{
		ViewHolder vh = (ViewHolder) view.getTag();
		
		// The first cell is always bound, because any row below getCount holds at least one item:
		// row r < (n + 2) / 3 implies 3r < n.
		int index = row * 3;
		
		vh.cellOne.setTag(index);
		bindCell(vh.titleOne, vh.iconOne, index);
		
		int count = data.size();
		
		index++;
		if (index < count)
		{
			vh.cellTwo.setTag(index);
			vh.cellTwo.setVisibility(View.VISIBLE);
			bindCell(vh.titleTwo, vh.iconTwo, index);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the remaining cells in their places within the row.
			vh.cellTwo.setVisibility(View.INVISIBLE);
		}
		
		index++;
		if (index < count)
		{
			vh.cellThree.setTag(index);
			vh.cellThree.setVisibility(View.VISIBLE);
			bindCell(vh.titleThree, vh.iconThree, index);
		}
		else
		{
			vh.cellThree.setVisibility(View.INVISIBLE);
		}
	}
	
	private void bindCell(TextView title, ImageView icon, int index)
	{
		ServiceCategoryItem item = (ServiceCategoryItem) data.get(index);
		title.setText(item.getName());
		// LOCAL icons use a resource id, applied only when positive; SERVER icons go through the
		// shared image loader by URL.
		switch(item.getIconType())
		{
		case LOCAL:
			int resId = item.getIconResId();
			if (resId > 0)
			{
				icon.setImageResource(resId);
			}
			break;
		case SERVER:
			String url = item.getIconUrl();
			loadIcon(icon, url);
			break;
		}
	}
	
	private void openServiceAt(int position)
	{
		try
		{
			// Only a NullPointerException, such as from a null data list, is caught and printed
			// here.
			ServiceCategoryItem item = (ServiceCategoryItem)data.get(position);
			ServiceListActivity.start(context, item.getId(), item.getName());
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	private static void loadIcon(ImageView view, String url)
	{
		ImageLoader.getDefault().display(view, url);
	}

	public final void setListener(AdapterListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		// Only Integer tags, as set in bindRow, are treated as item positions.
		if (tag != null && tag instanceof Integer)
		{
			int position = (Integer) tag;
			openServiceAt(position);
		}
		
	}
}
