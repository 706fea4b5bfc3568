/*
 * Binds a post that refers to an item, showing the item's image, name and price, and opens the
 * item's detail screen when that area is tapped. The item's name also serves as the post title.
 * Other clicks go to the parent class.
 */
package com.cynelia.community.postdetail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.audio.Navigator;
import com.cynelia.data.mode.community.ItemVeryBrief;
import com.cynelia.data.mode.community.PostDetail;
import com.cynelia.util.CommonUtils;

public abstract class ItemPostFragment extends PostDetailListFragment {

  @Override
  protected void onBindPost(View postView, PostDetail post) {
    ItemVeryBrief itemData = post.getItemData();
    View itemLayout = postView.findViewById(R.id.postdetail_item);
    // This fragment receives the tap in onClick under the postdetail_item id.
    itemLayout.setOnClickListener(this);
    ImageView itemImage = (ImageView) itemLayout.findViewById(R.id.item_info_image);
    loadAvatar(itemImage, itemData.getImageUrl());
    TextView itemName = (TextView) itemLayout.findViewById(R.id.item_info_name);
    itemName.setText(itemData.getName());
    TextView itemPrice = (TextView) itemLayout.findViewById(R.id.item_info_price);
    itemPrice.setText(CommonUtils.formatTwoDecimals(itemData.getPrice()));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.postdetail_item:
        // postDetail is read when the tap happens, so it must still hold the bound post with its
        // item data.
        Navigator.openItemDetail(postDetail.getItemData().getItemId(), getActivity());
        break;
      default:
        super.onClick(view);
    }
  }

  private void openItemDetail() {
    Navigator.openItemDetail(postDetail.getItemData().getItemId(), getActivity());
  }

  @Override
  protected final String getPostTitle() {
    return postDetail.getItemData().getName();
  }

}
