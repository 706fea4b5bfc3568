/*
 * Shows up to three nearby zones as fixed rows, plus a final see-all row, in a vertical list, and
 * forwards row taps to a CommunityDataListener. The constructors build all four rows once. setData
 * then stores the total count and the list, refreshes the see-all title, binds zone names and
 * distances into the first three rows and hides rows that have no data. Each row's tag holds its
 * position, and onClick uses it to call onItemSelected for a zone row or onDismiss for the see-all
 * row.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.community.ZoneInfo;
import com.cynelia.util.CommonUtils;

import java.util.List;

public class NearbyZoneLinearLayout extends LinearLayout implements View.OnClickListener {
	private static final int ITEM_COUNT = 3;
	private CommunityDataListener listener = null;
	
	/**
	 * Raw list of ZoneInfo. It stays null until setData receives a non-empty list, and onClick
	 * ignores zone taps until then.
	 */
	private List items = null;
	/**
	 * Starts at -1 so that the first setData call always counts as a change and sets the title,
	 * even when the count passed is 0.
	 */
	private int totalCount = -1;

	private static final String TAG = NearbyZoneLinearLayout.class.getSimpleName();  
	
	public NearbyZoneLinearLayout(Context context) {
		super(context);	
		initViews(context);
	}
	public NearbyZoneLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	public NearbyZoneLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);	
		
		removeAllViews();
		
		// Every row, including the see-all row, is a full-width 50dp row sharing these params.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,CommonUtils.dpToPx(getContext(), 50));
		 
		int ii = 0;	
		for(; ii < ITEM_COUNT; ++ii) {			
			View view = LayoutInflater.from(context).inflate(R.layout.nearby_zone_item , null);
			
			view.setOnClickListener(this);	
			// The tag is the row position 0..2 that onClick reads back; the see-all row gets
			// ITEM_COUNT so it can be told apart.
			view.setTag(ii);					
			addView(view,params);
		}		
	
		//最后一项
		View seeAllView = LayoutInflater.from(context).inflate(R.layout.see_all_zone_item, null);
		seeAllView.setOnClickListener(this);
		seeAllView.setTag( ITEM_COUNT );
		addView(seeAllView,params);
		
	}

	private void rebuildViews(Context context) {
		
		removeAllViews();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , CommonUtils.dpToPx(getContext(), 50));
		
		int ii = 0;
		for(; ii < ITEM_COUNT; ++ii) {	
			View view = LayoutInflater.from(context).inflate(R.layout.nearby_zone_item , null);
			
			view.setOnClickListener(this);	
			view.setTag(ii);					
			addView(view,params);
		}		

		View seeAllView = LayoutInflater.from(context).inflate(R.layout.see_all_zone_item, null);
		seeAllView.setOnClickListener(this);
		seeAllView.setTag( ITEM_COUNT );
		addView(seeAllView,params);
	}
	
	/**
	 * Only setData calls this, after items has been set to a non-empty list. The loop bounds
	 * include ITEM_COUNT, but only children 0..2 are bound and the see-all child is left alone.
	 * With 2 zones, rows 0 and 1 show name and distance and row 2 goes GONE; a null entry shows
	 * empty texts.
	 */
	private void bindItems() {		
		final List zones = getItems();
		int dataSize = zones.size();
		for (int ii = 0; ii <= ITEM_COUNT; ++ii) {
			if(ii < ITEM_COUNT ) {
				View itemView = getChildAt(ii);		
				//若还有数据，显示该view.
				if (ii < dataSize) {
					itemView.setVisibility(VISIBLE);	
					ZoneInfo info = null;		
					if (null != zones && null != zones.get(ii)) {
						info = (ZoneInfo) zones.get(ii);
					}
					String title = (null == info)?"":info.zoneName;
					TextView titleView = (TextView)itemView.findViewById(R.id.zone_name_tv);
					titleView.setText(title);//名字

					TextView dist = (TextView)itemView.findViewById(R.id.distance_tv);
					dist.setText((null == info)?"":info.distance);//距离
				} else {
					itemView.setVisibility(GONE);
				}
			}
		}
	}
	
	
	/**
	 * Rewrites the last child, which is the see-all row. A count of 12 gives the title with （12）
	 * appended, while 0 or less shows the bare title. The null check covers a see-all layout
	 * without that TextView.
	 */
	private void updateTitle() {		
		 	// Update the title to the "..."(xx) form.
		 	View view = getChildAt( getChildCount() - 1 );
		 	TextView titleView = (TextView) view.findViewById(R.id.see_all_title_tv);
		 	
		 	if (null != titleView)
		 		titleView.setText( ((totalCount > 0)? "身边的小区（"+totalCount+"）" : "身边的小区") );
	}
	
	@Override
	public void onClick(final View v) {
		// Every row built here gets an Integer tag at construction, so the cast holds for all of
		// them.
		final int index = (Integer) v.getTag();
		
		if( index < ITEM_COUNT ) {
			if( listener != null && items != null )
				listener.onItemSelected( (ZoneInfo)items.get(index) );
		}
		else
		if( index == ITEM_COUNT ) {
			if( listener != null )
				listener.onDismiss();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
	}	

	private List getItems() {
		return this.items;
	}
	
	public final void setData(List newItems, int totalCount) {
		
		// The title is only rewritten when the count differs; calling setData(list, 5) twice
		// updates it once.
		final boolean changedCount = (this.totalCount != totalCount);
		
		if(changedCount)
			this.totalCount = totalCount;//更新计数
		
		if( changedCount ) {
			updateTitle();
		}
		
		// A null or empty list leaves the previous items and row contents in place, so only the
		// count may change.
		if (null != newItems) {
			final int size = newItems.size();//实际数量
			if (null != newItems && size > 0) {
				this.items = newItems;//更新数据
				bindItems();
			}
		}
	}
	
	public final void setListener(CommunityDataListener listener) {
		this.listener = listener;
	}
}
