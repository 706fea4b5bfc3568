/*
 * Shows the buyer's avatar and shipping address for an item passed as the "ItemDetail" argument.
 * The views are filled once when they are created, and a tap on the avatar opens the buyer's
 * profile. Missing parts of the item are skipped, and the matching views keep what the layout gave
 * them.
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

public class BuyerInfoFragment extends Fragment implements View.OnClickListener  {

	private ItemDetail itemDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// As in the other item-detail fragments, the arguments bundle must be present.
		itemDetail = (ItemDetail) args.getSerializable("ItemDetail");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shipping_info_layout, null);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		if(null != itemDetail) {
			if(itemDetail.itemBuyer != null) {
				ImageView avatar = (ImageView) v.findViewById(R.id.ivBuyerAvatar);
				// The click listener is attached only when a buyer exists, which is what lets
				// openBuyerProfile read itemBuyer without a null check.
				avatar.setOnClickListener(this);
				ImageLoader imageFetcher = ImageLoader.getDefault();
	        	// When no default ImageLoader exists, the avatar keeps its layout image.
	        	if (null != imageFetcher) {
		          imageFetcher.display(avatar, itemDetail.itemBuyer.getBigAvatar());
	        	}
			}
			if(null != itemDetail.itemShippingAddress) {

				// The name and phone line always contains the separator, even when both parts are
				// null: a name "A" with no phone gives "A , ".
				StringBuilder sbTemp = new StringBuilder();
				// name
				String str = itemDetail.itemShippingAddress.name;
				if(null != str) {
					sbTemp.append(str);
				}
				sbTemp.append(" , ");
				// phone number
				str = itemDetail.itemShippingAddress.phoneNumber;
				if(null != str) {
					sbTemp.append(str);
				}
				str = sbTemp.toString();
				((TextView) v.findViewById(R.id.tvNamePhone)).setText(str);

				// address
				sbTemp = new StringBuilder();
				// province
				str = itemDetail.itemShippingAddress.province;
				if(null != str) {
					sbTemp.append(str);
				}
				// city
				str = itemDetail.itemShippingAddress.city;
				if(null != str) {
					sbTemp.append(str);
				}

				// street
				str = itemDetail.itemShippingAddress.street;
				if(null != str) {
					sbTemp.append(str);
				}
				str = itemDetail.itemShippingAddress.postCode;
				if(null != str) {
					sbTemp.append(" , ");
					sbTemp.append(str);
				}
				str = sbTemp.toString();
				((TextView) v.findViewById(R.id.tvAddress)).setText(str);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBuyerAvatar:
			openBuyerProfile();
			break;
		}
	}

	private void openBuyerProfile() {
		NewUserInfoActivity.start(getActivity(), itemDetail.itemBuyer.getUid());
	}

}
