/*
 * Shows another user's item post: on top of the parent's item image, name and price it binds the
 * owner's avatar, nickname, VIP icon and last edit time. Tapping the avatar opens the owner's
 * profile when an access key is present and the login screen otherwise. Other clicks go to
 * ItemPostFragment.
 */
package com.cynelia.community.postdetail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.community.PostDetail;
import com.cynelia.data.mode.community.VeryBriefUserInfo;
import com.cynelia.login.LoginActivity;
import com.cynelia.userinfo.NewUserInfoActivity;

public class OthersItemPostFragment extends ItemPostFragment {

  @Override
  protected final int getLayoutId() {
    return R.layout.postdetail_item_others;
  }

  @Override
  protected final void onBindPost(View postView, PostDetail post) {
    super.onBindPost(postView, post);
    VeryBriefUserInfo owner = post.getOwner();
    ImageView avatar = (ImageView) postView.findViewById(R.id.avatar);
    // Registering this fragment lets onClick receive the avatar tap under the avatar id.
    avatar.setOnClickListener(this);
    loadAvatar(avatar, owner.getAvatarUrl());
    TextView nickname = (TextView) postView.findViewById(R.id.nickname);
    nickname.setText(owner.getNick());
    View vipIcon = postView.findViewById(R.id.vip_icon);
    // INVISIBLE rather than GONE keeps the icon's space, so the views around it stay in place for
    // owners who are not VIP.
    if (owner.isVip()) {
      vipIcon.setVisibility(View.VISIBLE);
    } else {
      vipIcon.setVisibility(View.INVISIBLE);
    }
    TextView lastEditTimeText = (TextView) postView.findViewById(R.id.time);
    setLastEditTime(lastEditTimeText, post.getLastEditTime());
  }

  private void bindOwnerInfo(View postView, PostDetail post) {
    VeryBriefUserInfo owner = post.getOwner();
    ImageView avatar = (ImageView) postView.findViewById(R.id.avatar);
    avatar.setOnClickListener(this);
    loadAvatar(avatar, owner.getAvatarUrl());
    TextView nickname = (TextView) postView.findViewById(R.id.nickname);
    nickname.setText(owner.getNick());
    View vipIcon = postView.findViewById(R.id.vip_icon);
    if (owner.isVip()) {
      vipIcon.setVisibility(View.VISIBLE);
    } else {
      vipIcon.setVisibility(View.INVISIBLE);
    }
    TextView lastEditTimeText = (TextView) postView.findViewById(R.id.time);
    setLastEditTime(lastEditTimeText, post.getLastEditTime());
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.avatar:
        // Without an access key only the login screen starts; the owner's id is read from
        // postDetail only in the other branch.
        if (!AuthSession.hasAccessKey()) {
          LoginActivity.start(getActivity());
        } else {
          // postDetail must still hold the bound post and its owner when the avatar is tapped.
          NewUserInfoActivity.start(getActivity(), postDetail.getOwner().getUserId());
        }
        break;
      default:
        super.onClick(view);
    }
  }

  private void onAvatarClick() {
    if (!AuthSession.hasAccessKey()) {
      LoginActivity.start(getActivity());
    } else {
      NewUserInfoActivity.start(getActivity(), postDetail.getOwner().getUserId());
    }
  }

  private void openOwnerInfo() {
    NewUserInfoActivity.start(getActivity(), postDetail.getOwner().getUserId());
  }

}
