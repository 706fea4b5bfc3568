/*
 * Shows a list of photo ids as a grid of four-thumbnail rows and lets the user pick up to a fixed
 * number of them. Picks live in selectedPositions as list indexes, one per slot, with -1 for an
 * empty slot. onClick adds or removes a pick, compacts the slots, reports the count to the
 * SelectionListener and redraws. bindImage reads the same slots to show each cell's badge and
 * mask, and getSelectedPhotoIds maps the filled slots back to ids in pick order.
 */
package com.cynelia.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynelia.R;
import com.cynelia.camera.BitmapUtil;
import com.cynelia.util.CommonUtils;

import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String MAX_SELECT_FORMAT = "最多选择%s张照片";
	/**
	 * One slot per allowed pick, each holding an index into photoList. After every removal the
	 * filled slots sit before the empty ones, so slot order is pick order.
	 */
	private int[] selectedPositions = null;
	/**
	 * Raw list whose elements are cast to Integer photo ids wherever they are read.
	 */
	private List photoList;
	private Context context;
	private ImageLoader imageLoader;

	private SelectionListener listener;
	
	public PhotoGridAdapter(final Context context, final List adapterList, final int maxSelect) {
		this.context = context;
		this.photoList = adapterList;
		// The array length is the selection limit, and every slot starts empty at -1.
		this.selectedPositions = new int[maxSelect];
		for (int i = 0; i < maxSelect; i++) {
			this.selectedPositions[i] = -1;
		}
	}
	
	/**
	 * Skips slots that are empty or point past the current list. Returns null rather than an empty
	 * array when the list is empty or no slot remains; for example, list [10, 20, 30] with slots
	 * [2, 0, -1] gives [30, 10].
	 */
	public final int[] getSelectedPhotoIds() {
		int size = this.photoList.size();
		if (size > 0) {
			int checks = 0;
			for (int i = 0; i < this.selectedPositions.length; i++) {
				if(this.selectedPositions[i] >= 0 && this.selectedPositions[i] < size) {
					checks++;
				}
			}
			
			if (checks == 0) {
				return null;
			}
			
			int[] selected = new int[checks];
			checks = 0;
			for (int i = 0; i < this.selectedPositions.length; i++) {
				if(this.selectedPositions[i] >= 0 && this.selectedPositions[i] < size) {
					selected[checks] = ((Integer) this.photoList.get(this.selectedPositions[i])).intValue();
					checks++;
				}
			}
			
			return selected;
		}
		
		return null;
	}
	
	@Override
	public final int getCount() {
		// Rounds up so a partial last row still shows: 9 photos give (9 + 3) / 4 = 3 rows, and 8
		// give 2.
		return this.photoList == null ? 0 : (this.photoList.size() + 3) / 4;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only createRowView attaches the holder, so a recycled row is reused as it is and only
		// rebound.
		if (convertView == null) {
			convertView = createRowView();
		}
		
		bindRow(convertView, position);
		return convertView;
	}

	private View createRowView() {
		View rowView = LayoutInflater.from(this.context).inflate(R.layout.adapter_gallery_item, null);
		ViewHolder2 holder = new ViewHolder2();
		holder.thumbs[0] = (ImageView) rowView.findViewById(R.id.gallery_image_1);
		// Each thumbnail sends its click to this adapter's onClick, which recovers the photo from
		// the index stored in the view's tag.
		holder.thumbs[0].setOnClickListener(this);
		holder.thumbs[1] = (ImageView) rowView.findViewById(R.id.gallery_image_2);
		holder.thumbs[1].setOnClickListener(this);
		holder.thumbs[2] = (ImageView) rowView.findViewById(R.id.gallery_image_3);
		holder.thumbs[2].setOnClickListener(this);
		holder.thumbs[3] = (ImageView) rowView.findViewById(R.id.gallery_image_4);
		holder.thumbs[3].setOnClickListener(this);
		holder.badges[0] = rowView.findViewById(R.id.gallery_mark_1);
		holder.badges[1] = rowView.findViewById(R.id.gallery_mark_2);
		holder.badges[2] = rowView.findViewById(R.id.gallery_mark_3);
		holder.badges[3] = rowView.findViewById(R.id.gallery_mark_4);
		holder.masks[0] = rowView.findViewById(R.id.gallery_mask_1);
		holder.masks[1] = rowView.findViewById(R.id.gallery_mask_2);
		holder.masks[2] = rowView.findViewById(R.id.gallery_mask_3);
		holder.masks[3] = rowView.findViewById(R.id.gallery_mask_4);
		rowView.setTag(holder);
		return rowView;
	}

	private void bindRow(View rowView, int position) {
		ViewHolder2 holder = (ViewHolder2) rowView.getTag();
		if (holder != null) {
			// Row p covers list indexes 4p to 4p+3, so row 2 binds photos 8 through 11.
			int startIndex = position * 4;
			for (int i = 0; i < 4; i++) {
				int index = startIndex + i;
				bindImage(holder, i, index);
			}
		}
	}

	private void bindImage(ViewHolder2 holder, int cellIndex, int index) {
		ImageView iv = holder.thumbs[cellIndex];
		View marker = holder.badges[cellIndex];
		View mask = holder.masks[cellIndex];
		
		if(index < this.photoList.size()) {
			int id = ((Integer) this.photoList.get(index)).intValue();
			if(this.imageLoader == null) {
				// The loader is fetched on the first bind and kept for all later rows.
				this.imageLoader = ImageLoader.getInstance(this.context);
			}
			this.imageLoader.display(iv, id + "", false);
			iv.setVisibility(View.VISIBLE);
			// onClick reads this tag to map the tapped view back to its list index.
			iv.setTag(Integer.valueOf(index));
			if(indexOfSelected(index) >= 0) {
				marker.setVisibility(View.VISIBLE);
				mask.setVisibility(View.VISIBLE);
			} else {
				marker.setVisibility(View.GONE);
				mask.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE keeps the empty cell's layout space in the last partial row.
			iv.setVisibility(View.INVISIBLE);
			marker.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if(tag instanceof Integer) {
			int index = ((Integer) tag).intValue();
			
			int each = indexOfSelected(index);
			// Not yet picked: take the first empty slot if the limit allows it. The pick is kept
			// only if BitmapUtil.isImageLargeEnough accepts the photo; otherwise a toast explains
			// the refusal.
			if(each < 0 || each >= this.selectedPositions.length) {
				// 找到一个空位
				int emptySlot = findEmptySlot();
				if(emptySlot >= 0) {
					int id = ((Integer) this.photoList.get(index)).intValue();
					if(BitmapUtil.isImageLargeEnough(this.context, id, 300)) {
						this.selectedPositions[emptySlot] = index;
					} else {
						CommonUtils.showShortToast(this.context, "照片尺寸太小");
					}
				} else {
					CommonUtils.showShortToast(this.context, String.format(MAX_SELECT_FORMAT, this.selectedPositions.length));
				}
			} else {
				// Deselect, then close the gap so that findEmptySlot keeps appending after the
				// remaining picks; slots [5, 7, 9] with 5 removed become [7, 9, -1].
				this.selectedPositions[each] = -1;
				compactSelection();
			}
		}
		
		// The count and the redraw run on every click, even a refused one, so the listener may
		// receive an unchanged number.
		int size = this.photoList.size();
		int checks = 0;
		if (size > 0) {
			for (int i = 0; i < this.selectedPositions.length; i++) {
				if(this.selectedPositions[i] >= 0 && this.selectedPositions[i] < size) {
					checks++;
				}
			}
		}

		if (this.listener != null) {
			this.listener.onSelectionChanged(checks);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * A single-slot array needs no compaction, because its one slot is either filled or empty.
	 */
	private void compactSelection() {
		if(this.selectedPositions.length > 1) {
			int[] selected = new int[this.selectedPositions.length];
			for (int i = 0; i < selected.length; i++) {
				selected[i] = -1;
			}
			
			int ci = 0;
			for (int i = 0; i < this.selectedPositions.length; i++) {
				if(this.selectedPositions[i] >= 0) {
					selected[ci] = this.selectedPositions[i];
					ci++;
				}
			}
			this.selectedPositions = selected;
		}
	}
	
	/**
	 * Returns the slot holding the given list index, or -1 if that index isn't picked.
	 */
	private int indexOfSelected(int value) {
		for (int i = 0; i < this.selectedPositions.length; i++) {
			if(this.selectedPositions[i] == value) {
				return i;
			}
		}
		
		return -1;
	}
	
	private int findEmptySlot() {
		for (int i = 0; i < this.selectedPositions.length; i++) {
			if(this.selectedPositions[i] < 0) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Counts the slots that point inside the current list, the same count onClick computes inline.
	 */
	private int countSelected() {
		int size = this.photoList.size();
		int checks = 0;
		if (size > 0) {
			for (int i = 0; i < this.selectedPositions.length; i++) {
				if(this.selectedPositions[i] >= 0 && this.selectedPositions[i] < size) {
					checks++;
				}
			}
		}
		return checks;
	}
	
	public final void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}
}
