/*
 * Feeds a banner carousel: items passed to setItems are shown as image views, and getCount repeats
 * a list of two or more items loopFactor times so the strip can keep scrolling, while a() reports
 * the real size. getView reuses or inflates a view, and bindView folds the scrolling position back
 * into a real index, stores it as the view's tag and loads that item's image. A click on a view
 * whose id is banner_item reads the tag back, records a topic_click analytics event with that
 * index, and passes the matching PromotionItem to the listener set by setListener.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.data.mode.PromotionItem;
import com.cynelia.image.ImageLoader;

import org.taptwo.android.widget.c;

import java.util.HashMap;
import java.util.List;

/**
 * 广告Banner
 *
 */
public final class BannerAdapter extends BaseAdapter implements OnClickListener , c {

	private LayoutInflater inflater;
	/**
	 * Holds PromotionItem objects; while it is null every count is zero.
	 */
	private List items;
	private Context context;
	private ImageLoader imageLoader;
	private OnItemClickListener listener;
	
	// 循环因子
	private static final int loopFactor = 100;
	
	public BannerAdapter(Context context){
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getDefault();
	}
	
	public void setItems(List items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	
	/**
	 * 实际的数量
	 */
	@Override
	public int a(){
		int result = 0;
		if(items == null) return 0;
		result = items.size();
		return result;
	}
	
	@Override
	public int getCount() {
		int result = 0;
		if(items == null) return 0;
		result = items.size();
		// With 3 items the count becomes 300, while zero or one item stays unrepeated, so a single
		// banner does not loop.
		if(result == 0 || result == 1){
			// do nothing
		}else{
			// 自动循环转动
			result = result * loopFactor;
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// 创建 item view
			convertView = this.createItemView();
		}
		
		// 绑定数据
		this.bindView(convertView, position);
		
		return convertView;
	}

	/**
	 * 创建 item view
	 */
	private View createItemView(){
		
		View itemView = inflater.inflate(R.layout.banner_image, null);
		itemView.setOnClickListener(this);
		return itemView;
	}
	
	/**
	 * 绑定数据
	 */
	private void bindView(View convertView, int position){
		
		int count = this.a();
		
		if(count > 0){
			// For example, with 3 items position 250 becomes 250 % 3 = 1, and this reduced index
			// is the tag that onClick reads back.
			position = position %  count;
			
			convertView.setTag(position);
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			
			// 圖像信息
			PromotionItem promotionItem = (PromotionItem)items.get(position);
			String url = promotionItem.image;
		
			// 加载图片
			if(imageLoader != null) imageLoader.display(imageView, url);
		}
	}

	@Override
	public void onClick(View view) {
		
		// 获得点击的id
		int id = view.getId();
		
		switch(id){
		case R.id.banner_item:
		
			Integer position = (Integer) view.getTag();
			
			// A view that was never bound, because there were no items, has no tag and its click
			// is ignored.
			if(position != null){
				
				int index = position.intValue();
				
				// 统计
				
				HashMap<String, String> params = new HashMap<String, String>(1);
				params.put("index", String.valueOf(index));
				MobclickAgent.onEvent(this.context.getApplicationContext(), "topic_click", params);
				
				// 找到对应的数据
				PromotionItem item = (PromotionItem) items.get(index);
				
				// 触发listener
				if(listener != null) listener.onItemClick(item);
			}
			
			break;
		}
		
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
}
