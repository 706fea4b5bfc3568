/*
 * Adds one nearby-zone row to the post list adapter, placed among the ordinary post rows. The
 * owning fragment calls setData with the zone list and count, and refreshNearbyItem then places or
 * removes the shared nearbyItem marker, keeping its index in nearbyPosition. onFailure repeats
 * that step after a positive status. getItemViewType maps each item's type to one of two view
 * types, so createView and bindView either build the zone layout with a ZoneViewHolder or hand
 * post rows to the superclass. Zone-name clicks on post rows and item clicks inside the zone row
 * both open a zone's post list.
 */
package com.cynelia.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.data.mode.community.PostItemData.PostItemDataType;
import com.cynelia.data.mode.community.ReplyViews;
import com.cynelia.widget.NearbyZoneLinearLayout;

import java.util.List;

public final class NearbyPostAdapter extends PostItemAdapter {
	/**
	 * Index the nearby row is placed at; a list shorter than this gets no row.
	 */
	private static final int NEARBY_POSITION = 10;

	private static final int VIEW_TYPE_NEARBY = 1;

	private static final int VIEW_TYPE_POST = 0;

	/**
	 * Bound as the adapter's data set in the constructor; setZoneListener forwards its listener
	 * here.
	 */
	private NearbyFeedLoader zoneHeader;

	/**
	 * Created once and then reused, so the identity check against getItem(NEARBY_POSITION) can
	 * tell whether the row is already in place.
	 */
	private PostItemData nearbyItem = null;

	/**
	 * Zone list from setData; null means there is no zone data and the nearby row is taken out.
	 */
	private List items = null;

	/**
	 * Package-private because NearbyZoneClickListener reads it when it opens the zone list.
	 */
	int nearbyCount = 0;

	/**
	 * Index of the placed nearby row, or -1 when none is recorded.
	 */
	private int nearbyPosition = -1;

	public NearbyPostAdapter(final Activity activity) {
		super(activity);
		zoneHeader = new NearbyFeedLoader();
		this.bindDataSet(zoneHeader);
	}

	@Override
	public final void onFailure(final int status, final String body) {
		// Only a positive status touches the nearby row; during a load the recorded position is
		// cleared so the row is placed again at index 10 in the reloaded list.
		if (status > 0) {
			if (loading) {
				nearbyPosition = -1;
			}

			this.refreshNearbyItem(false);
		}
		super.onFailure(status, body);
	}

	// Keeps the nearby-zone row at NEARBY_POSITION while zone data is set,
	// and drops it again once the zone data is cleared.
	private void refreshNearbyItem(final boolean notify) {
		final int count = getCount();
		if (items == null) {
			// When the recorded index is still in range, the row there is checked first; if it is
			// no longer the nearby row, the list is scanned for the first NEARBY item instead.
			if (nearbyPosition >= 0 && nearbyPosition < count) {
				final PostItemData oldZoneData = (PostItemData) getItem(nearbyPosition);
				if (oldZoneData != null
						&& oldZoneData.getType() == PostItemDataType.NEARBY) {
					loadAt(nearbyPosition);
					nearbyPosition = -1;
				} else {
					int index = -1;
					final int N = getCount();
					for (int i = 0; i < N; i++) {
						final PostItemData post = (PostItemData) getItem(i);
						if (post.getType() == PostItemDataType.NEARBY) {
							index = i;
							break;
						}
					}

					if (index >= 0) {
						loadAt(index);
						nearbyPosition = -1;
					}
				}
			}
		} else {
			if (nearbyPosition < 0) {
				if (nearbyItem == null) {
					nearbyItem = PostItemData.newInstance();
					nearbyItem.setType(PostItemDataType.NEARBY);
				}
				// With more than 10 rows, the row goes to index 10 unless it is already there; its
				// position is recorded either way.
				// With exactly 10 it goes to index 10, the end. With fewer, nothing is placed and
				// the position stays -1.
				if (count > NEARBY_POSITION) {
					if (getItem(NEARBY_POSITION) != nearbyItem) {
						this.notifyItemChanged(NEARBY_POSITION, nearbyItem);
					}
					nearbyPosition = NEARBY_POSITION;
				} else if (count == NEARBY_POSITION) {
					this.notifyItemChanged(NEARBY_POSITION, nearbyItem);
					nearbyPosition = NEARBY_POSITION;
				}
			}
			// setData passes true so the list redraws; onFailure passes false.
			if (notify) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Does the same removal as the null-zone branch of refreshNearbyItem, but only when the
	 * recorded position is below the given index.
	 */
	private void removeNearbyItem(final int index) {
		if (nearbyPosition >= 0 && nearbyPosition < index) {
			final PostItemData oldZoneData = (PostItemData) getItem(nearbyPosition);
			if (oldZoneData != null
					&& oldZoneData.getType() == PostItemDataType.NEARBY) {
				loadAt(nearbyPosition);
				nearbyPosition = -1;
			} else {
				int found = -1;
				final int N = getCount();
				for (int i = 0; i < N; i++) {
					final PostItemData post = (PostItemData) getItem(i);
					if (post.getType() == PostItemDataType.NEARBY) {
						found = i;
						break;
					}
				}
				if (found >= 0) {
					loadAt(found);
					nearbyPosition = -1;
				}
			}
		}
	}

	/**
	 * Does the same placement as the non-null branch of refreshNearbyItem, with a row count
	 * supplied by the caller.
	 */
	private void ensureNearbyItem(final int count) {
		if (nearbyPosition < 0) {
			if (nearbyItem == null) {
				nearbyItem = PostItemData.newInstance();
				nearbyItem.setType(PostItemDataType.NEARBY);
			}
			if (count > NEARBY_POSITION) {
				if (getItem(NEARBY_POSITION) != nearbyItem) {
					this.notifyItemChanged(NEARBY_POSITION, nearbyItem);
				}
				nearbyPosition = NEARBY_POSITION;
			} else if (count == NEARBY_POSITION) {
				this.notifyItemChanged(NEARBY_POSITION, nearbyItem);
				nearbyPosition = NEARBY_POSITION;
			}
		}
	}

	/**
	 * Linear scan that returns the index of the first NEARBY item, or -1.
	 */
	private int findNearbyIndex() {
		final int count = getCount();
		for (int i = 0; i < count; i++) {
			final PostItemData post = (PostItemData) getItem(i);
			if (post.getType() == PostItemDataType.NEARBY) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(final int position) {
		// A null item, or any type other than POST and NEARBY, falls back to the post view type.
		final PostItemData data = (PostItemData) getItem(position);
		if (data != null) {
			final PostItemDataType type = data.getType();
			switch (type) {
			case POST:
				return VIEW_TYPE_POST;
			case NEARBY:
				return VIEW_TYPE_NEARBY;
			}
		}
		return VIEW_TYPE_POST;
	}

	private int getLayoutId(final int position) {
		int layoutId = 0;
		switch (getItemViewType(position)) {
		case VIEW_TYPE_POST:
			layoutId = getLayoutRes();
			break;
		case VIEW_TYPE_NEARBY:
			layoutId = R.layout.list_item_post_zone;
			break;
		default:
			layoutId = getLayoutRes();
			break;
		}

		return layoutId;
	}

	@Override
	protected final View createView(final ViewGroup parent, final int position) {
		final int layoutId = getLayoutId(position);

		// The layout id decides the path. Post rows reuse the superclass view, and the zone row
		// inflates its own layout tagged with a ZoneViewHolder that bindView casts back.
		if (getLayoutRes() == layoutId) {
			return super.createView(parent, position);
		} else {
			final View view = inflater.inflate(layoutId, parent, false);
			view.setTag(new ZoneViewHolder(this));
			return view;
		}
	}

	@Override
	protected final void bindView(final View v, final int position) {
		final int viewType = getItemViewType(position);
		if (viewType == VIEW_TYPE_POST) {
			super.bindView(v, position);
		} else {
			// The zone view and its click listener are looked up and set again on every bind, and
			// the row always shows the adapter's current items and nearbyCount.
			final ZoneViewHolder holder = (ZoneViewHolder) v.getTag();
			holder.zoneView = (NearbyZoneLinearLayout) v
					.findViewById(R.id.post_zone);
			holder.zoneView
					.setListener(new NearbyZoneClickListener(this));

			holder.zoneView.setData(items, nearbyCount);
		}
	}

	@Override
	protected final void setZoneName(final TextView view, final String zoneName,
			final int position) {
		// A non-empty name is shown with the zone's post count, so Garden with 12 posts gives
		// Garden(12); openZonePost reads the position tag. A null or empty name clears both the
		// text and the listener.
		if (zoneName != null && zoneName.length() > 0) {
			view.setOnClickListener(this);
			view.setTag(Integer.valueOf(position));

			final PostItemData post = (PostItemData) getItem(position);
			ReplyViews.showFrom(view, zoneName + "(" + post.getZonePostCount()
					+ ")", context);
		} else {
			view.setOnClickListener(null);
			view.setText("");
		}
	}

	@Override
	protected final void bindExtraItem(final PostItemHolder holder,
			final PostItemData postItemData, final int position) {
		// Rows in this adapter show the distance in the second time field.
		holder.timeView2.setText(postItemData.getDistance());
	}

	@Override
	protected final void onOtherClick(final View view) {
		switch (view.getId()) {
		// Clicks on the zone name are handled here; any other id goes to the superclass.
		case R.id.zone_name:
			openZonePost(view);
			break;
		default:
			super.onOtherClick(view);
			break;
		}
	}

	private void openZonePost(final View view) {
		// Any exception from the tag cast or the item lookup is printed, and the click is ignored.
		try {
			final Integer index = (Integer) view.getTag();
			final PostItemData post = (PostItemData) getItem(index);
			ZonePostListActivity
					.start(context, post.getZoneId(), post.getZoneName());
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public final void setData(final List result, final int nearbyCount) {
		// The count is stored on every call, but the row is refreshed only when a different list
		// object arrives; the same list with new contents triggers nothing.
		this.nearbyCount = nearbyCount;
		if (items != result) {
			items = result;
			this.refreshNearbyItem(true);
		}
	}

	public final void setZoneListener(final NearbyItemSelectedListener l) {
		zoneHeader.setListener(l);
	}
}
