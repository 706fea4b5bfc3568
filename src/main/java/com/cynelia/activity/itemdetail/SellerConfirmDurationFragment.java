/*
 * Shows the seller the buyer's avatar and the remaining confirmation time. onCreate reads the
 * serialized ItemDetail from the arguments, which must be non-null. onCreateView binds the buyer
 * section only when both the item and its buyer exist, and otherwise returns the bare layout.
 * Tapping the avatar opens the buyer's profile.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;

public class SellerConfirmDurationFragment extends Fragment implements View.OnClickListener {
	
	private ItemDetail itemDetail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemDetail = (ItemDetail)getArguments().getSerializable("ItemDetail");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seller_confirm_duration, null);
		if(itemDetail != null && itemDetail.itemBuyer != null) {
			bindBuyerInfo(view);
		}
		return view;
	}
	
	private void bindBuyerInfo(View view) {
		ImageView buyerAvatar = (ImageView)view.findViewById(R.id.buyer_avatar);
		ImageLoader imageLoader = ImageLoader.getDefault();
		if(imageLoader != null) {
			imageLoader.display(buyerAvatar, itemDetail.itemBuyer.getBigAvatar());
		}
		buyerAvatar.setOnClickListener(this);
		
		TextView durationHint = (TextView)view.findViewById(R.id.duration_hint);
		// dueTime is split into whole hours and leftover minutes, and seconds are dropped.
		// Example: 5430 gives hour 1 and minute (5430 % 3600) / 60 = 30, so both parts show. 59
		// gives 0 and 0, the under-a-minute text. 7200 gives 2 and 0, hours only.
		int hour = itemDetail.dueTime / 3600;
		int minute = (itemDetail.dueTime % 3600) / 60;
		String content = null;
		if(hour == 0 && minute == 0) {
			content = "不到1分钟"; 
		} else if(minute == 0) {
			content = hour + "小时";
		} else if(hour == 0) {
			content = minute + "分钟";
		} else {
			content = hour + "小时" + minute + "分钟";
		}
		if(itemDetail.itemBuyer != null) {
			String str  = itemDetail.itemBuyer.getNick() + "已付款，\n剩余确认时间：" + content; 
			durationHint.setText(str);
		} else {
			String str  = "已付款，\n剩余确认时间：" + content;
			durationHint.setText(str);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buyer_avatar:
			openBuyerInfo();
			break;
		default:
			break;
		}
		
	}
	
	private void openBuyerInfo() {
		// itemBuyer is non-null here because the avatar listener is only attached inside
		// bindBuyerInfo, which runs only when itemBuyer exists.
		NewUserInfoActivity.start(getActivity(), itemDetail.itemBuyer.getUid());
	}
}
