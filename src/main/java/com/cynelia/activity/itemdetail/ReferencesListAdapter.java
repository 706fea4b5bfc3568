/*
 * Feeds the references list from the fragment's displayList, which is read live on each call, so
 * the adapter reflects whatever list the fragment holds at that moment. A NOMAL entry shows a
 * small avatar and, for VIP users, an icon. Other types keep the row's space but hide its content.
 */
package com.cynelia.activity.itemdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynelia.R;
import com.cynelia.image.ImageLoader;
import com.cynelia.widget.RecyclingImageViewCDB;

/**
 * 评价列表Adapter
 */
final class ReferencesListAdapter extends BaseAdapter {
	/** 评价列表Fragment */
	final ReferencesFragment fragment;

	/** 图片加载工具单例 */
	ImageLoader imageLoader = ImageLoader.getDefault();

	/**
	 * Default Constructor for ReferencesListAdapter
	 * 
	 * @param referenceListFragment
	 */
	public ReferencesListAdapter(ReferencesFragment referenceListFragment) {
		super();
		this.fragment = referenceListFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ReferenceViewHolder holder;
		// A new row is inflated only when no recycled view is given. Its child views are cached in
		// a ReferenceViewHolder that is stored as the view's tag.
		if (convertView == null) {
			holder = new ReferenceViewHolder();
			LayoutInflater inflater = LayoutInflater.from(fragment
					.getActivity());
			convertView = inflater.inflate(
					R.layout.fragment_references_list_item, parent, false);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.reference_image_layout);
			holder.image = (RecyclingImageViewCDB) convertView
					.findViewById(R.id.reference_image);
			holder.icon = (ImageView) convertView.findViewById(R.id.vip_icon);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so recycled rows skip findViewById.
		holder = (ReferenceViewHolder) convertView.getTag();
		ReferenceItem item = (ReferenceItem) this.getItem(position);
		// Non-NOMAL entries hide the layout as INVISIBLE rather than GONE, so the row keeps its
		// size in the list.
		if (item.type == ReferenceType.NOMAL) {
			holder.layout.setVisibility(View.VISIBLE);
			imageLoader.display(holder.image, item.brief
					.getSmallAvatar());
			// Both branches set the icon's visibility, so a recycled row never keeps the VIP icon
			// from an earlier item.
			if (item.brief.isVip()) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
		} else {
			holder.layout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// A null displayList counts as empty and gives zero rows.
		return fragment.displayList != null ? fragment.displayList
				.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return fragment.displayList != null ? fragment.displayList
				.get(position) : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}
}
