/*
 * Shows the user's own item post with the postdetail_item_my layout. It adds the last edit time to
 * the parent's item binding and turns a tap on the delete view into a delete confirmation. Other
 * clicks go to ItemPostFragment.
 */
package com.cynelia.community.postdetail.fragment;

import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.community.PostDetail;

public class MyItemPostFragment extends ItemPostFragment {

  @Override
  protected final int getLayoutId() {
    return R.layout.postdetail_item_my;
  }

  @Override
  protected final void onBindPost(View postView, PostDetail post) {
    // The parent binding runs first, so the item views are filled before the edit time and delete
    // views.
    super.onBindPost(postView, post);
    TextView lastEditTimeText = (TextView) postView.findViewById(R.id.time);
    setLastEditTime(lastEditTimeText, post.getLastEditTime());
    View deleteView = postView.findViewById(R.id.delete);
    deleteView.setOnClickListener(this);
  }

  private void bindEditInfo(View postView, PostDetail post) {
    TextView lastEditTimeText = (TextView) postView.findViewById(R.id.time);
    setLastEditTime(lastEditTimeText, post.getLastEditTime());
    View deleteView = postView.findViewById(R.id.delete);
    deleteView.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.delete:
        confirmDeletePost();
        break;
      default:
        super.onClick(view);
    }
  }

  private void onDeleteClick() {
    confirmDeletePost();
  }

}
